/*
 * Shows a vertical list of behavior messages and marks five behavior message types as read in the
 * shared MessageManager as soon as the list is set up. getLayoutId and initViews override
 * BaseActivity hooks: the first supplies the layout, and the second attaches a LinearLayoutManager
 * and an ActivityTimelineAdapter to the RecyclerView before the read marks are applied.
 */
package social.dtftonight.cecommon.ui.activity.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.ui.adapter.ActivityTimelineAdapter;
import social.dtftonight.cecommon.ui.base.BaseActivity;

public class MessageBehaviorListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ce_activity_message_behavior_list;
    }

    @Override
    protected void initViews() {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activities_adapter_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives only this activity as its context, so whatever rows it shows come
        // from its own data source.
        ActivityTimelineAdapter adapter = new ActivityTimelineAdapter(this);
        recyclerView.setAdapter(adapter);
        // Marking read happens on every call to initViews, before the user has scrolled to any
        // row, so all five types count as read once the screen opens.
        MessageManager.getInstance().markAllRead(CoreEnums.MessageBehaviorType.Visitor);
        MessageManager.getInstance().markAllRead(CoreEnums.MessageBehaviorType.HeartMove);
        MessageManager.getInstance().markAllRead(CoreEnums.MessageBehaviorType.BeInvitedRecording);
        MessageManager.getInstance().markAllRead(CoreEnums.MessageBehaviorType.BeInvitedBodyShow);
        MessageManager.getInstance().markAllRead(CoreEnums.MessageBehaviorType.BeInvitedPrivatePhoto);
    }
}
