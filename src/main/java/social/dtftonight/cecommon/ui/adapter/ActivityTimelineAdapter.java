/*
 * Shows a timeline of Visitor, HeartMove, BeInvitedRecording, BeInvitedBodyShow and
 * BeInvitedPrivatePhoto sessions. The constructor gathers those sessions from MessageManager,
 * sorts them with TimeComparator and builds one image-URL list per record. records and imageUrls
 * are filled only there and stay index-aligned. Binding a row shows the time, a title with the
 * other user's name highlighted, and a banner of that user's images. Tapping the row or a banner
 * image opens the user's detail screen through the app config.
 */
package social.dtftonight.cecommon.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.BodyShowMedia;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.MessageRecord;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.MessageManager;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.TimeComparator;

public class ActivityTimelineAdapter extends RecyclerView.Adapter<ActivityTimelineAdapter.TimelineHolder> {
    private Context context;

    private List<MessageRecord> records;
    private List<List<String>> imageUrls;

    public ActivityTimelineAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
        records.addAll(MessageManager.getInstance().getSessions(CoreEnums.MessageBehaviorType.Visitor));
        records.addAll(MessageManager.getInstance().getSessions(CoreEnums.MessageBehaviorType.HeartMove));
        records.addAll(MessageManager.getInstance().getSessions(CoreEnums.MessageBehaviorType.BeInvitedRecording));
        records.addAll(MessageManager.getInstance().getSessions(CoreEnums.MessageBehaviorType.BeInvitedBodyShow));
        records.addAll(MessageManager.getInstance().getSessions(CoreEnums.MessageBehaviorType.BeInvitedPrivatePhoto));
        // The sort must come before loadImageUrls, because the image lists are built in records
        // order and later looked up by the same position.
        Collections.sort(records, new TimeComparator());

        loadImageUrls();
    }

    @Override
    public TimelineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TimelineHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Starts from a generic line that contains the name. Four behaviour types replace it with a
     * line of their own; Visitor, and any type not in the switch, keep the generic one. The name
     * is then coloured at its first occurrence in the final text. The span relies on the chosen
     * text containing the name: otherwise indexOf returns -1 and setSpan throws
     * IndexOutOfBoundsException.
     */
    private Spannable buildTitle(MessageRecord record, UserProfile userInfo) {
        String naming = context.getString(R.string.cphedoahfldw, userInfo.Name);
        String tail = "";
        switch (record.BehaviorType) {
            case HeartMove:
                tail = context.getString(R.string.gmdydjxkefec, userInfo.Name);
                break;
            case BeInvitedPrivatePhoto:
                tail = context.getString(R.string.gxhqsrhkzmho, userInfo.Name);
                break;
            case BeInvitedBodyShow:
                tail = context.getString(R.string.nkrnirkhrfrj, userInfo.Name);
                break;
            case BeInvitedRecording:
                tail = context.getString(R.string.ce_recording_invite_text, userInfo.Name);
                break;
        }

        if (!tail.isEmpty()) {
            naming = tail;
        }
        int start = naming.indexOf(userInfo.Name);
        int end = start + userInfo.Name.length();
        Spannable spannable = new SpannableString(naming);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.xjutjftbbncn)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private List<String> getImageUrls(int position) {
        return imageUrls.get(position);
    }

    /**
     * Each record gets one list: the user's large icon when it is non-empty, then every body-show
     * photo URL in order. A record whose user is not cached gets an empty list, which later hides
     * that row's banner.
     */
    private void loadImageUrls() {
        imageUrls = new ArrayList<>();

        for (MessageRecord record : records) {
            List<String> urls = new ArrayList<>();

            UserProfile user = MessageManager.getInstance().getCachedUser(record.OtherSideUserId);
            if (user != null) {
                if (!user.BigIconUrl.isEmpty()) {
                    urls.add(user.BigIconUrl);
                }

                if (user.BodyShowSummary != null) {
                    for (BodyShowMedia media : user.BodyShowSummary) {
                        urls.add(media.PhotoUrl);
                    }
                }
            }

            // Added even when empty, so imageUrls.get(position) always matches
            // records.get(position).
            imageUrls.add(urls);
        }
    }

    /**
     * Holds one row's views and the user bound to it. setUser replaces the user on every bind, so
     * the click handlers set up once in the constructor act on whichever row the holder currently
     * shows.
     */
    class TimelineHolder extends RecyclerView.ViewHolder {
        View upLine;
        ImageView icon;
        TextView text;
        TextView time;
        BGABanner banner;

        UserProfile user;

        private TimelineHolder(View v) {
            super(v);

            upLine = v.findViewById(R.id.adapter_activities_item_up_line);
            icon = (ImageView) v.findViewById(R.id.adapter_activities_item_icon);
            text = (TextView) v.findViewById(R.id.adapter_activities_item_text);
            time = (TextView) v.findViewById(R.id.adapter_activities_item_time);

            banner = (BGABanner) v.findViewById(R.id.adapter_activities_item_banner);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserDetail();
                }
            });
            banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    openUserDetail();
                }
            });
        }

        /**
         * Does nothing when the row's user was not cached at bind time. Otherwise it asks the app
         * config for the intent that shows this user and starts it from the adapter's context.
         */
        private void openUserDetail() {
            if (user == null) {
                return;
            }
            Intent intent = CeApplication.getInstance().getAppConfig().getDataIntent(context, user);
            context.startActivity(intent);
        }

        public void setUser(UserProfile user) {
            this.user = user;
        }

    }

    public TimelineHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gsyrofrrared, parent, false);
        return new TimelineHolder(view);
    }

    public void bindItem(TimelineHolder holder, int position) {
        // The connector line above the entry is hidden only for position 0, so the timeline starts
        // cleanly at the top.
        holder.upLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        MessageRecord record = records.get(position);
        UserProfile user = MessageManager.getInstance().getCachedUser(record.OtherSideUserId);
        holder.setUser(user);

        holder.time.setText(DateUtils.formatTime(record.Time));
        // Without a cached user the title is empty, but the time is still shown.
        holder.text.setText(user == null ? "" : buildTitle(record, user));

        List<String> urls = getImageUrls(position);
        // GONE rather than INVISIBLE, so rows without images collapse to text only.
        if (urls.isEmpty()) {
            holder.banner.setVisibility(View.GONE);
        } else {
            holder.banner.setVisibility(View.VISIBLE);
            // A new banner adapter is set on every bind. It loads each URL into its page with the
            // shared placeholder options.
            holder.banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner bgaBanner, ImageView itemView, String model, int position) {
                    ImageLoader.getInstance().displayImage(model, itemView, ImageOptions.PLACEHOLDER_OPTIONS);
                }
            });
            holder.banner.setData(urls, null);
            // Auto-play is on only with two or more images; a single image stays still.
            holder.banner.setAutoPlayAble(urls.size() > 1);
        }
    }
}
