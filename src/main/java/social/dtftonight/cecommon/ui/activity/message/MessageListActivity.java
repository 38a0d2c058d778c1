/*
 * Abstract screen that lists user profiles through a MatchListAdapter and passes the profile of a
 * tapped row to the subclass. onCreate sets the layout, looks up several widgets by resource name
 * into public fields for subclasses, then installs the adapter and a click listener. Subclasses
 * supply onMessageSelected, which each row click calls with the tapped profile.
 */
package social.dtftonight.cecommon.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.MatchListAdapter;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;

public abstract class MessageListActivity extends BaseActivity {

    public ImageButton moreButton;
    public Button sendButton;
    public CheckBox selectCheckBox;
    public TextView titleText;
    public GridView photoGrid;
    public Button actionButton;
    public VideoView videoView;

    private MatchListAdapter listAdapter;


    private Button headerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce_activity_heart_move);

        // Each id is resolved by name at run time with getIdentifier; if a name does not resolve,
        // getIdentifier returns 0, findViewById returns null, and the field holds null.
        moreButton = (ImageButton) findViewById(getResources().getIdentifier("uyrhbfzprzhn", null, getPackageName()));
        headerButton = (Button) findViewById(getResources().getIdentifier("kikejtlabzoc", null, getPackageName()));
        sendButton = (Button) findViewById(getResources().getIdentifier("cogknygksozq", null, getPackageName()));
        selectCheckBox = (CheckBox) findViewById(getResources().getIdentifier("whhnzcidzajt", null, getPackageName()));
        titleText = (TextView) findViewById(getResources().getIdentifier("kndmqwjhtkhd", null, getPackageName()));
        photoGrid = (GridView) findViewById(getResources().getIdentifier("woiuggnpnryy", null, getPackageName()));
        actionButton = (Button) findViewById(getResources().getIdentifier("ybatnsfngmrg", null, getPackageName()));
        videoView = (VideoView) findViewById(getResources().getIdentifier("tzposexqgutm", null, getPackageName()));

        // The ListView is looked up by a compiled id through BaseActivity's findView helper,
        // unlike the fields above.
        ListView listView = findView(R.id.ce_activity_heart_move_list_view);

        // The adapter is kept in a field because the click listener below reads rows back from it
        // by position.
        this.listAdapter = new MatchListAdapter(this);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // No header views are added to this ListView here, so the click position is used
                // directly as the adapter index.
                onMessageSelected(listAdapter.getItemAt(position));
            }
        });
    }

    /**
     * Receives the profile held by the adapter at the clicked position; the subclass decides what
     * selecting it does.
     */
    public abstract void onMessageSelected(UserProfile userProfile);

}
