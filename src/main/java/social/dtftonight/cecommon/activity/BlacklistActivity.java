/*
 * Shows the user's blocked contacts. onCreate binds the views, attaches a BlacklistCeAdapter to a
 * RecyclerView and then calls loadBlacklist. loadBlacklist takes the other-side user id of each
 * blocked session from MessageManager and asks the chat server for those users' brief profiles.
 * The reply comes back through a callback, which hands the list to the adapter on the UI thread.
 * The adapter field is therefore created in onCreate before loadBlacklist runs.
 */
package social.dtftonight.cecommon.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.StackView;
import android.widget.VideoView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.BlacklistCeAdapter;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.UserBrief;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;

public class BlacklistActivity extends BaseActivity {
    public StackView stackView;
    public ScrollView scrollView;
    public GridView gridView;
    private EditText searchInput;
    private VideoView videoView;
    private CheckBox checkBoxA;
    private CheckBox checkBoxB;
    private ImageButton backButton;
    private BlacklistCeAdapter blacklistAdapter;

    /**
     * The ids keep the order of the blocked-session records. An empty block list still sends a
     * request, just with an empty id list. A failed request leaves the adapter's contents as they
     * were, because onFailure does nothing.
     */
    private void loadBlacklist() {
        List<MessageRecord> records = MessageManager.getInstance().getBlockSessions();
        requestFocusIfVisible();

        List<Long> userIds = new ArrayList<>();
        requestFocusIfVisible();
        for (MessageRecord record : records) {
            userIds.add(record.OtherSideUserId);
        }

        ChatServerApi.getChatUserInfos(userIds, new Callback<List<UserBrief>>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {

            }

            @Override
            public void onSuccess(final List<UserBrief> userBriefs) {
                // runOnUiThread posts the adapter update to the main thread, where RecyclerView
                // adapters must be changed; if the callback is already on the main thread, it runs
                // at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        blacklistAdapter.setItems(userBriefs, true);
                        // setItems alone does not redraw the RecyclerView, so the full-change
                        // notice is needed for the new list to appear.
                        blacklistAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, this);
        // This runs as soon as the request is sent, not when the reply arrives, so it sees the
        // list as it was before loading.
        refreshLayout();
    }

    /**
     * Acts only when the back button view was found in onCreate; before onCreate binds the views
     * the field is null and the call does nothing.
     */
    public void requestFocusIfVisible() {
        if (backButton != null) {
            scrollView.requestFocus();
        }
    }

    public void refreshLayout() {
        if (checkBoxA != null) {
            checkBoxB.onHoverChanged(false);
            scrollView.onHoverChanged(true);
            checkBoxB.setBackgroundColor(27);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ryuofwvrhbcc);

        // Views here are looked up by resource name at runtime. When getIdentifier finds no match
        // it returns 0, and findViewById then gives null, which is why the helper methods check
        // their fields for null.
        searchInput = (EditText)findViewById(getResources().getIdentifier("mgkpqujlnqbq", null, getPackageName()));
        videoView = (VideoView)findViewById(getResources().getIdentifier("coneeuzepspi", null, getPackageName()));
        stackView = (StackView)findViewById(getResources().getIdentifier("pdriggkivvxc", null, getPackageName()));
        checkBoxA = (CheckBox)findViewById(getResources().getIdentifier("nxoorgplvdgx", null, getPackageName()));
        gridView = (GridView)findViewById(getResources().getIdentifier("jmrtihnkosda", null, getPackageName()));
        scrollView = (ScrollView)findViewById(getResources().getIdentifier("ovaefkmzkgtr", null, getPackageName()));
        checkBoxB = (CheckBox)findViewById(getResources().getIdentifier("dibofpmrzrsi", null, getPackageName()));
        backButton = (ImageButton)findViewById(getResources().getIdentifier("utpitynmveqb", null, getPackageName()));

        RecyclerView recyclerView = findView(R.id.ce_activity_blacklist_recycler_view);
        // A LinearLayoutManager with default settings lays the rows out as a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before loadBlacklist, because the server callback writes straight
        // into it.
        blacklistAdapter = new BlacklistCeAdapter(this);
        recyclerView.setAdapter(blacklistAdapter);

        loadBlacklist();
    }
}
