/*
 * Shows the message list in a RecyclerView and reloads it whenever a message-related broadcast
 * arrives. onActivityCreated builds the list with a linear layout, dividers and a
 * MessageListAdapter, then registers messageReceiver on the host activity for four MessageManager
 * actions. Each broadcast logs its action and calls adapter.refresh(); onDestroy unregisters the
 * receiver from the same activity.
 */
package social.dtftonight.cecommon.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.adapter.MessageListAdapter;
import social.dtftonight.cecommon.base.BaseFragment;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.utils.StringUtils;

public class MessageFragment extends BaseFragment {
    private static final String TAG = MessageFragment.class.getSimpleName();

    protected TitleBarView titleBar;

    private RecyclerView contentList;
    private MessageListAdapter adapter;

    /**
     * Relies on adapter being set, which holds because the receiver is registered only after the
     * adapter is created in onActivityCreated.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // the resource text is stripped from the literal before it is used as the log format
            com.orhanobut.logger.Logger.t(TAG).d("MessageCnewerhanged: %s".replace(StringUtils.getResourceString(R.string.log_format_strip), ""), intent.getAction());
            adapter.refresh();
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ce_fragment_message_v2, container, false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleBar = (TitleBarView) findViewOf(R.id.ce_fragment_message_v2_title_bar);
        contentList = (RecyclerView) findViewOf(R.id.ce_fragment_message_v2_content_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        contentList.setLayoutManager(layoutManager);
        // The divider takes the layout manager's orientation, so it matches the default vertical
        // list.
        contentList.addItemDecoration(new DividerItemDecoration(contentList.getContext(), layoutManager.getOrientation()));

        adapter = new MessageListAdapter(getContext());
        contentList.setAdapter(adapter);
        // Registered last, so no broadcast can reach the receiver before adapter is assigned.
        registerMessageReceiver();
    }

    private void registerMessageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MessageManager.messageCountChangeAction);
        intentFilter.addAction(MessageManager.newMessageAction);
        intentFilter.addAction(MessageManager.newBlockUserAction);
        intentFilter.addAction(MessageManager.mutualHeartMoveAction);
        // Registered on the host activity rather than the fragment, so onDestroy must unregister
        // from that same activity.
        getActivity().registerReceiver(messageReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration. It relies on onActivityCreated having run, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(messageReceiver);
    }
}
