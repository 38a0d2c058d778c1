/*
 * Lists the users whose conversations are blocked. onCreate binds the layout and sets up a
 * vertical RecyclerView with dividers and a BlacklistAdapter. loadBlacklist then asks
 * MessageManager for blocked sessions, maps each one to its cached UserProfile and gives the
 * resulting list to the adapter. Sessions whose user is not in the cache are left out.
 */
package social.dtftonight.cecommon.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.StackView;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.BlacklistAdapter;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;

public class BlacklistActivity extends BaseActivity {
    private ImageButton backButton;
    private CheckBox selectAllBox;
    private CalendarView animatedCalendar;
    public GridView photoGrid;
    public GridView bodyShowGrid;
    public ListView contactList;
    public StackView stackView;
    private BlacklistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wlugkfljgvaa);
        backButton = (ImageButton) findViewById(getResources().getIdentifier("gcrwxtbeilbz", null, getPackageName()));
        selectAllBox = (CheckBox) findViewById(getResources().getIdentifier("ycktxmnlyaxr", null, getPackageName()));
        animatedCalendar = (CalendarView) findViewById(getResources().getIdentifier("hbkfddsjnomp", null, getPackageName()));
        photoGrid = (GridView) findViewById(getResources().getIdentifier("wlafmhtrrnuf", null, getPackageName()));
        bodyShowGrid = (GridView) findViewById(getResources().getIdentifier("mywwvrrkoytf", null, getPackageName()));
        contactList = (ListView) findViewById(getResources().getIdentifier("adebcmuaqpjp", null, getPackageName()));
        stackView = (StackView) findViewById(getResources().getIdentifier("cknwbtoheywa", null, getPackageName()));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.c_activity_blacklist_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The divider takes its orientation from the layout manager, so it stays correct if the
        // manager is switched to horizontal.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation()));

        // The adapter must exist before loadBlacklist runs, because that method writes the items
        // into it.
        adapter = new BlacklistAdapter(this);
        recyclerView.setAdapter(adapter);

        loadBlacklist();
    }

    private void loadBlacklist() {
        List<MessageRecord> records = MessageManager.getInstance().getBlockSessions();
        showList();
        List<UserProfile> userProfiles = new ArrayList<>();
        showList();
        // Yields at most one profile per blocked session, in session order. A session without a
        // cached user adds nothing, so the list can be shorter than records, and no blocked
        // sessions gives an empty adapter.
        for (MessageRecord record : records) {
            UserProfile user = MessageManager.getInstance().getCachedUser(record.OtherSideUserId);
            if (user != null) {
                userProfiles.add(user);
            }
        }

        adapter.setItems(userProfiles, true);
        fadeGrid();
        // The RecyclerView is told to redraw only after setItems has replaced the list.
        adapter.notifyDataSetChanged();
        showAnimation();
    }

    public void showAnimation() {
        if (contactList != null) {
            animatedCalendar.animate();
        }
    }

    public void showList() {
        if (bodyShowGrid != null) {
            contactList.setVisibility(View.VISIBLE);
        }
    }

    public void fadeGrid() {
        if (contactList != null) {
            photoGrid.setAlpha(0.28f);
        }
    }
}
