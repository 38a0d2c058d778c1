/*
 * Lists either the visitor sessions or the mutual heart-move sessions from MessageManager, chosen
 * once by the behavior type given to the constructor. A membership-privileges banner is mixed in
 * as the second row. Position 0 maps to session 0, position 1 to the banner, and any later
 * position p to session p-1, so the count adds one and binding and clicks subtract one past the
 * banner. Tapping the first row opens the chat; later rows open it only for diamond VIP or above
 * and otherwise start the VIP screen. Opening a chat marks the session read and rebinds that row.
 */
package social.dtftonight.cecommon.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.cecommon.utils.VipUtils;

public class MessageBehaviorAdapter extends RecyclerView.Adapter {
    /**
     * activity and context hold the same object; context is used for inflation, strings and
     * starting activities.
     */
    protected Activity activity;
    protected Context context;
    private List<MessageRecord> messages; // 部分或者全部的chat-line
    /**
     * Picks the data source in the constructor, the banner text, and the session type passed to
     * markSessionRead.
     */
    protected CoreEnums.MessageBehaviorType behaviorType;

    // chat-line cell holder in a chat-list
    private class MessageItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundedImageView headIcon;
        TextView username, profileLine, time;
        TextView sessionStatus;
        ImageView unreadDot;
        View itemView;

        MessageItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            headIcon = (RoundedImageView) itemView.findViewById(R.id.ce_message_chat_line_head_icon);
            username = (TextView) itemView.findViewById(R.id.ce_message_chat_line_username);
            profileLine = (TextView) itemView.findViewById(R.id.ce_message_chat_line_profile_line);
            sessionStatus = (TextView) itemView.findViewById(R.id.ce_message_chat_line_session_status);
            unreadDot = (ImageView) itemView.findViewById(R.id.ce_message_chat_line_unread_dot);
            time = (TextView) itemView.findViewById(R.id.ce_message_chat_line_time);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the adapter is being updated; that
            // value fails both checks below, so the tap is ignored.
            int position = getAdapterPosition();
            // Row 0 reads session 0 directly because it sits before the banner and needs no
            // offset.
            if (position == 0) {
                UserProfile otherSide = MessageManager.getInstance().getCachedUser(messages.get(0).OtherSideUserId);
                openChat(otherSide, position);
            } else {
                // rows after the header open the chat only for VIP users
                if (position > 1) {
                    // For position p the session is p-1, e.g. position 2 opens session 1; position
                    // 1 is the banner, whose holder has no click handler.
                    if (UserHelper.isDiamondVipOrAbove()) {
                        openChat(MessageManager.getInstance().getCachedUser(messages.get(position - 1).OtherSideUserId), position);
                    } else {
                        Intent vipIntent = CeApplication.getInstance().getAppConfig().createVipIntent(context, VipUtils.getDiamondVipLevels());
                        context.startActivity(vipIntent);
                    }
                }
            }
        }

    }

    // marks the session read, then opens the chat
    private void openChat(UserProfile otherSide, int position) {
        // A profile missing from MessageManager's cache makes the tap do nothing.
        if (otherSide == null) {
            return;
        }
        // Marking read comes before the chat starts and before notifyItemChanged, so the rebind
        // requested below happens after the session was marked.
        MessageManager.getInstance().markSessionRead(behaviorType, otherSide.Id);

        // open chat
        Intent chatIntent = CeApplication.getInstance().getAppConfig().createChatIntent(context, otherSide);
        context.startActivity(chatIntent);

        // Rebinds only the tapped row; the position passed in is the adapter position, not the
        // session index.
        notifyItemChanged(position);
    }

    // membership privileges header holder
    private class MessageHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        MessageHeaderViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ce_inflater_visitor_and_hm_membership_privileges_icon);
            text = (TextView) itemView.findViewById(R.id.ce_inflater_visitor_and_hm_membership_privileges_text);
        }

    }


    public MessageBehaviorAdapter(Activity activity, CoreEnums.MessageBehaviorType behaviorType) {
        this.context = activity;
        this.activity = activity;
        this.behaviorType = behaviorType;

        // visitors or move-hearts
        if (behaviorType == CoreEnums.MessageBehaviorType.Visitor) {
            this.messages = MessageManager.INSTANCE.getVisitorSessions();
        } else {
            this.messages = MessageManager.INSTANCE.getMutualHeartMoves();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so the banner is hidden too; otherwise one extra row holds
        // it, e.g. 3 sessions give 4 rows.
        return messages.isEmpty() ? 0 : messages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 marks the banner at position 1; onCreateViewHolder tests the same type and
        // onBindViewHolder the same position, so all three must change together.
        if (position == 1) {
            return 1;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MessageHeaderViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.ce_inflater_visitor_and_hm_membership_privileges,
                            parent, false));
        }

        return new MessageItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.ce_message_chat_line, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 1) {
            MessageHeaderViewHolder headerHolder = (MessageHeaderViewHolder) holder;
            // Both labels insert the vip_level_2 string into their format; only the format differs
            // by behavior type.
            String labelText = behaviorType == CoreEnums.MessageBehaviorType.Visitor
                    ? context.getString(R.string.ce_visitor_privileges_text, context.getString(R.string.vip_level_2))
                    : context.getString(R.string.ce_heart_move_privileges_text, context.getString(R.string.vip_level_2));
            headerHolder.text.setText(labelText);
            return;
        }

        MessageItemViewHolder messageHolder = (MessageItemViewHolder) holder;
        // Same mapping as the click handler: position 0 reads session 0, position 3 reads session
        // 2.
        MessageRecord session = messages.get(position == 0 ? 0 : position - 1);
        UserProfile otherSide = MessageManager.getInstance().getCachedUser(session.OtherSideUserId);
        if (otherSide == null) {
            return; // member not cached: the row is left unfilled
        }

        ImageLoader.getInstance().displayImage(
                otherSide.IconUrl, messageHolder.headIcon, ImageOptions.DEFAULT_OPTIONS);

        {
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // between read and unread.
            if (session.Readed == CoreEnums.DBReaded.Readed) {
                messageHolder.unreadDot.setVisibility(View.INVISIBLE);
            } else {
                messageHolder.unreadDot.setVisibility(View.VISIBLE);
            }
        }

        messageHolder.username.setText(otherSide.Name);

        {
            String summary = buildUserSummary(otherSide);
            messageHolder.profileLine.setText(summary); // chat-line描述
        }

        messageHolder.time.setText(DateUtils.formatMonthDayMinute(session.Time));

        // The position is stored on the row view's tag; the click handler uses getAdapterPosition
        // instead.
        messageHolder.itemView.setTag(position);
    }

    // each literal has its resource mask stripped before use
    private String buildUserSummary(UserProfile otherSide) {
        // A method call binds tighter than +, so each replace applies only to the literal just
        // before it, not to the text built so far; the parts are joined as age, area, height text
        // and weight text.
        return "through"
                .replace(StringUtils.getResourceString(R.string.ce_behavior_summary_lead_mask), "")
                + context.getString(R.string.ce_age_format, otherSide.Age)
                + "in. "
                .replace(StringUtils.getResourceString(R.string.ce_behavior_summary_area_mask), "") + otherSide.Area
                + "Walking "
                .replace(StringUtils.getResourceString(R.string.ce_behavior_summary_height_mask), "")
                + ProfileOptions.getHeightText(otherSide) + "female "
                .replace(StringUtils.getResourceString(R.string.ce_behavior_summary_weight_mask), "")
                + ProfileOptions.getWeightText(otherSide);
    }

}
