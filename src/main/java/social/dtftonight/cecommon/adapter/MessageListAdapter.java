/*
 * Lists the user's chat sessions from MessageManager beneath a fixed header row at position 0. The
 * header leads either to the visitor list or to the heart-move list, as decided once by the
 * SingleMessageViewer_2 config value. The count is always sessions plus one, so the header shows
 * even with no sessions, and row p binds session p-1. Each session row is filled from the other
 * side's cached profile: name, a preview line, time, unread dot and status tag, and a VIP badge.
 * Tapping a row opens ChatActivity for that user, and refresh reloads the session list and rebinds
 * everything.
 */
package social.dtftonight.cecommon.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.message.ProfileStore;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.ui.activity.message.MessageBehaviorListActivity;
import social.dtftonight.cecommon.ui.activity.message.VisitorMessageActivity;
import social.dtftonight.cecommon.ui.activity.message.ChatActivity;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UiUtils;
import social.dtftonight.cecommon.utils.VipUtils;

// message-list adapter for recyclerView
public class MessageListAdapter extends RecyclerView.Adapter {
    private static final String TAG = MessageListAdapter.class.getSimpleName();

    /**
     * Used for inflation, strings and starting every activity this adapter opens.
     */
    protected Context context;
    /**
     * Fetched in the constructor and again only in refresh; rows show whatever list was last
     * fetched.
     */
    private List<MessageRecord> messages;
    /**
     * Compared with SingleMessageViewer values to pick the header title and the screen its click
     * opens; it is set only here, so a later config change needs a new adapter.
     */
    private int viewerType;

    public MessageListAdapter(Context context) {
        this.context = context;
        this.messages = MessageManager.getInstance().getChatSessions();
        this.viewerType = ProfileStore.getInstance().getAppConfig().SingleMessageViewer_2; // Visitor or MoveHeart
    }

    @Override
    public int getItemCount() {
        // There is no empty check: an empty session list still yields one row, the header.
        return messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header at position 0; onCreateViewHolder and onBindViewHolder rely on the
        // same rule.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new VisitorHeaderViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.ce_message_visitor_or_heart_move_line, parent, false));
        }

        return new MessageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.ce_message_chat_line, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            VisitorHeaderViewHolder headerHolder = (VisitorHeaderViewHolder) holder;
            // The badge shows MessageManager's unread visitor count whichever list the header
            // leads to; zero hides it.
            int unreadVisitorCount = MessageManager.getInstance().getUnreadVisitorCount();
            headerHolder.countDot.setText(String.valueOf(unreadVisitorCount));
            if (unreadVisitorCount == 0) {
                headerHolder.countDot.setVisibility(View.INVISIBLE); // keeps its space while hidden
            } else {
                headerHolder.countDot.setVisibility(View.VISIBLE);
            }
            return;
        }

        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        // Offset past the header: position 1 binds session 0, position 4 binds session 3.
        MessageRecord session = messages.get(position - 1);
        // Stored before the profile lookup, so a tap on a row whose profile is not cached still
        // opens the chat for the right user.
        messageHolder.message = session;
        UserProfile otherSide = MessageManager.getInstance().getCachedUser(session.OtherSideUserId);
        if (otherSide != null) {
            ImageLoader.getInstance().displayImage(otherSide.IconUrl,
                    messageHolder.headIcon,
                    ImageOptions.PLACEHOLDER_OPTIONS);

            // trim requires Name to be non-null.
            messageHolder.username.setText(otherSide.Name.trim());
            messageHolder.profileLine.setText(getLastMessagePreview(otherSide)); // chat-line描述

            messageHolder.time.setText(DateUtils.formatMonthDayMinute(session.Time));

            // Only unread sessions show a status tag, and only for NewReply or OtherReaded; any
            // other status hides it while keeping its space.
            if (session.Readed == CoreEnums.DBReaded.NotRead) {
                messageHolder.unreadDot.setVisibility(View.VISIBLE);

                // The literal has a resource string removed, and the result is used as a
                // String.format pattern with one string argument, the localized status label.
                String sessionStatusFormat = "[%1931,s]".replace(StringUtils.getResourceString(R.string.ce_session_status_format_mask), "");
                messageHolder.sessionStatus.setVisibility(View.VISIBLE);
                if (session.SessionStatus == CoreEnums.SessionStatus.NewReply.val()) {
                    messageHolder.sessionStatus.setText(String.format(sessionStatusFormat, context.getString(R.string.ce_session_status_new_reply)));
                } else if (session.SessionStatus == CoreEnums.SessionStatus.OtherReaded.val()) {
                    messageHolder.sessionStatus.setText(String.format(sessionStatusFormat, context.getString(R.string.ce_session_status_other_read)));
                } else {
                    messageHolder.sessionStatus.setVisibility(View.INVISIBLE);
                }

            } else {
                // Both views are reset here because a recycled holder may still show them from an
                // unread session.
                messageHolder.unreadDot.setVisibility(View.INVISIBLE);
                messageHolder.sessionStatus.setVisibility(View.INVISIBLE);
            }

            // Levels at or above MessageVip get the icon VipUtils picks for that level; lower
            // levels hide it.
            if (otherSide.VipLevel >= CoreEnums.VipLevel.MessageVip.val()) {
                messageHolder.vipIcon.setVisibility(View.VISIBLE);
                messageHolder.vipIcon.setImageResource((VipUtils.getVipIconRes(otherSide.VipLevel)));
            } else {
                messageHolder.vipIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            // member not cached: log it and leave the row unfilled
            Log.e(TAG, "message list member is null V10r00.at position = "
                    .replace(StringUtils.getResourceString(R.string.ce_log_position_mask), "") + position
                    + " and the member id Emin.Whatis: "
                    .replace(StringUtils.getResourceString(R.string.ce_log_member_id_mask), "") + session.OtherSideUserId);
        }
    }



    private String getLastMessagePreview(UserProfile otherSide) {
        // Read from config on every bind, so a change to ShowUserLastMessage takes effect on the
        // next rebind.
        boolean showUserLastMessage = ProfileStore.getInstance().getAppConfig().ShowUserLastMessage;
        if (showUserLastMessage) {
            return MessageManager.getInstance().getPreviewText(context, otherSide.Id);
        }

        // Otherwise the line shows the profile summary instead of a message preview.
        return buildVisitorSummary(otherSide);
    }




    // each literal has its resource mask stripped before use
    private String buildVisitorSummary(UserProfile otherSide) {
        // Since a method call binds tighter than +, each replace strips only its own literal; the
        // parts follow the order age, area, height text, weight text.
        return "declining"
                .replace(StringUtils.getResourceString(R.string.ce_summary_lead_mask), "")
                + context.getString(R.string.ce_age_format, otherSide.Age)
                + "Watch. "
                .replace(StringUtils.getResourceString(R.string.ce_summary_area_mask), "") + otherSide.Area
                + " games,"
                .replace(StringUtils.getResourceString(R.string.ce_summary_height_mask), "")
                + ProfileOptions.getHeightText(otherSide) + " Human"
                .replace(StringUtils.getResourceString(R.string.ce_summary_weight_mask), "")
                + ProfileOptions.getWeightText(otherSide);
    }



    // chat-line cell holder in a chat-list
    private class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Replaced on each bind, so a tap always uses the session the row currently shows.
         */
        private MessageRecord message;

        private RoundedImageView headIcon; // user head icon
        private TextView username, time; // user name, chat time
        private TextView profileLine; // chat-line描述

        private TextView sessionStatus;
        private ImageView vipIcon, unreadDot; // vip icon, unread marker

        private MessageViewHolder(View itemView) {
            super(itemView);

            headIcon = (RoundedImageView) itemView.findViewById(R.id.ce_message_chat_line_head_icon);
            username = (TextView) itemView.findViewById(R.id.ce_message_chat_line_username);

            profileLine = (TextView) itemView.findViewById(R.id.ce_message_chat_line_profile_line);
            sessionStatus = (TextView) itemView.findViewById(R.id.ce_message_chat_line_session_status);

            time = (TextView) itemView.findViewById(R.id.ce_message_chat_line_time);
            unreadDot = (ImageView) itemView.findViewById(R.id.ce_message_chat_line_unread_dot);

            vipIcon = (ImageView) itemView.findViewById(R.id.ce_message_chat_line_vip_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the other side's user id goes into the intent.
            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.putExtra(ChatActivity.EXTRA_USER_ID, message.OtherSideUserId);
            context.startActivity(chatIntent);
        }
    }

    // visitor and heartMove header cell holder
    private class VisitorHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView logo, countDot, title;
        RoundedImageView icon;
        View rootView;
        /**
         * Three avatar slots, filled in the constructor by looking up ids by name through
         * UiUtils.getIdByName.
         */
        RoundedImageView[] icons = new RoundedImageView[3];

        VisitorHeaderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            icon = (RoundedImageView) itemView.findViewById(R.id.ce_message_visitor_or_heart_move_line_icon);
            countDot = (TextView) itemView.findViewById(R.id.ce_message_visitor_or_heart_move_line_count_dot);
            title = (TextView) itemView.findViewById(R.id.ce_message_visitor_or_heart_move_line_title);
            logo = (TextView) itemView.findViewById(R.id.ce_message_visitor_or_heart_move_line_logo);

            for (int i = 0; i < 3; i++) {
                // The id name is a literal with a resource string removed plus the index plus one,
                // so i = 0 looks up the name ending in 1.
                icons[i] = (RoundedImageView) itemView.findViewById(UiUtils.getIdByName(context,
                        "ce_message_visitor_or_heart_Flowmove_line_head_icon_"
                        .replace(StringUtils.getResourceString(R.string.ce_head_icon_id_mask), "") + (i + 1)));
            }

            // The title is set once when the holder is created, since viewerType is only assigned
            // in the adapter's constructor.
            if (viewerType == CoreEnums.SingleMessageViewer.Visitor.val()) {
                title.setText(R.string.ce_message_visitor_title);
            } else {
                title.setText(R.string.ce_message_heart_move_title);
            }

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the same viewerType test as the title, so the header opens the list its title
            // names.
            if (viewerType == CoreEnums.SingleMessageViewer.Visitor.val()) {
                Intent intent = new Intent(context, VisitorMessageActivity.class);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, MessageBehaviorListActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Re-fetches the session list and redraws all rows, including the header's unread count;
     * without it, messages stays the list fetched at construction.
     */
    public void refresh() {
        this.messages = MessageManager.getInstance().getChatSessions();
        notifyDataSetChanged();
    }

}
