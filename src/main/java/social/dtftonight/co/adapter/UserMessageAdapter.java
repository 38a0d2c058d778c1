/*
 * Shows body-show posts two to a row in a list, with each row holding a left and right cell.
 * getCount reports rows, and getView maps row r to posts 2r and 2r+1, hiding the right cell when
 * the count is odd. Each row's two cell holders are kept as a list in the row view's tag. Tapping
 * a cell opens UserDetailActivity for that post's author by member id. Posts are added with
 * addMessages, which also records an analytics event.
 */
package social.dtftonight.co.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.StackView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.thirdparty.analytics.core.Analytics;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UiUtils;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.UserDetailActivity;

/**
 * Shows body-show posts two to a row.
 */
public class UserMessageAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String logTag = UserMessageAdapter.class.getSimpleName();

    private Context context;
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Flat list of posts in insertion order; row r covers indexes 2r and 2r+1.
     */
    private ArrayList<BodyShowPost> items = new ArrayList<>();

    public ListView leftList;
    public ListView rightList;

    public StackView stackView;
    public ScrollView scrollView;
    private CheckBox checkBox;
    private StackView secondStack;
    public EditText editText;

    public static List<BodyShowPost> messages = null;
    public static List<UserProfile> userList = null;

    public UserMessageAdapter(Activity activity) {
        context = activity.getApplicationContext();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Indexes the flat post list directly.
     */
    public BodyShowPost getMessage(int position) {
        return items.get(position);
    }

    public void refreshListView(){
        if(leftList != null){

        }
    }

    /**
     * Appends, notifies the list view and then calls Analytics.track() on every batch added.
     */
    public void addMessages(List<BodyShowPost> messages) {
        items.addAll(messages);
        invalidateCheckBox();
        notifyDataSetChanged();
        invalidateCheckBox();
        Analytics.track();
    }

    /**
     * Does nothing until getView has inflated a row and set checkBox.
     */
    public void invalidateCheckBox() {
        if (checkBox != null) {
            checkBox.invalidate();
        }
    }

    /**
     * Empties the list without notifying the list view; the caller must notify for the view to
     * redraw.
     */
    public void clearMessages() {
        items.clear();
        invalidateCheckBox();
    }

    @Override
    public int getCount() {
        // Counts rows: for example 5 posts give ceil(5/2.0) = 3 rows, the last with only a left
        // cell.
        return (int) (Math.ceil(items.size() / 2.0));
    }

    @Override
    public Object getItem(int position) {
        // Passes the row position straight through as a post index.
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The fresh list is used only for a new row; on recycle it is replaced by the list stored
        // in the tag.
        ArrayList<MessageViewHolder> holder = new ArrayList<>();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.herlbcbmosyy, null);
            Resources resources = convertView.getResources();
            checkBox = (CheckBox) convertView.findViewById(resources.getIdentifier("hmlnzxfynmbd", null, convertView.getContext().getPackageName()));
            editText = (EditText)convertView.findViewById(resources.getIdentifier("emvxgsetujmg", null, convertView.getContext().getPackageName()));
            stackView = (StackView) convertView.findViewById(resources.getIdentifier("xedbxvwknwhm", null, convertView.getContext().getPackageName()));
            scrollView = (ScrollView) convertView.findViewById(resources.getIdentifier("ulwlbcqczoxq", null, convertView.getContext().getPackageName()));
            secondStack = (StackView) convertView.findViewById(resources.getIdentifier("omkmmoqszcrl", null, convertView.getContext().getPackageName()));
            leftList = (ListView) convertView.findViewById(resources.getIdentifier("jhgrtjmrczkx", null, convertView.getContext().getPackageName()));
            rightList = (ListView) convertView.findViewById(resources.getIdentifier("bymwdsblyfyy", null, convertView.getContext().getPackageName()));
            // Builds one holder for each of the two cells; the cell view id is resolved by name
            // with suffix 1 for the left cell and 2 for the right.
            for (int i = position * 2; i <= position * 2 + 1; i++) {
                MessageViewHolder messageViewHolder = new MessageViewHolder();
                View lineView = convertView.findViewById(UiUtils.getIdByName(context, "c_bodyacceptedshow_line_".replace(StringUtils.getResourceString(R.string.imwmfsvugyiv), "") + (i - position * 2 + 1)));
                messageViewHolder.rootView = lineView;
                messageViewHolder.nameText = (TextView) lineView.findViewById(R.id.c_bodyshow_item_name_text);
                messageViewHolder.contentText = (TextView) lineView.findViewById(R.id.c_bodyshow_item_bodyshow_text);
                messageViewHolder.photoView = (ImageView) lineView.findViewById(R.id.c_bodyshow_item_bodyshow_image);
                messageViewHolder.headIcon = (RoundedImageView) lineView.findViewById(R.id.c_bodyshow_item_head_image);
                messageViewHolder.voiceIcon = lineView.findViewById(R.id.c_bodyshow_item_voice_icon);
                // Looked up on the whole row rather than on the cell, so both holders of a row
                // refer to the same view.
                messageViewHolder.vipIcon = (RoundedImageView) convertView.findViewById(R.id.f_fragment_recommend_user_vip_icon);
                // Rounds the cell corners with half of a dimension resource as the radius.
                UiUtils.setCornerRadius(lineView, context.getResources().getDimension(R.dimen.ixvvpyqeylph) / 2);
                holder.add(messageViewHolder);
            }
            // The tag holds the two-element holder list, which the else branch casts back on
            // recycle.
            convertView.setTag(holder);
        } else {
            holder = (ArrayList<MessageViewHolder>) convertView.getTag();
        }
        // Rebinds both cells on every call. An index at or beyond items.size() binds null, which
        // hides that cell.
        for (int i = position * 2; i <= position * 2 + 1; i++) {
            int index = i - position * 2;
            holder.get(index).position = i;
            bindMessage(holder.get(index), i < items.size() ? items.get(i) : null, i);
        }
        return convertView;
    }

    /**
     * A null message hides the cell with INVISIBLE so the other cell keeps its half of the row.
     */
    private void bindMessage(MessageViewHolder viewHolder, final BodyShowPost message, final int position) {
        if (message == null) {
            viewHolder.rootView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rootView.setVisibility(View.VISIBLE);
            // A new listener is attached on each bind, capturing this message and position, so a
            // recycled cell always opens the post it currently shows.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(logTag, "posisex,tion: ".replace(StringUtils.getResourceString(R.string.ltjfzctabfgq), "") + position);
                    Intent intent = new Intent(activity, UserDetailActivity.class);
                    // Unlike the grid adapter, the detail screen is opened by member id, with the
                    // from-list flag false.
                    intent.putExtra(UserDetailActivity.EXTRA_FROM_LIST, false);
                    intent.putExtra(UserDetailActivity.EXTRA_MEMBER_ID, message.UserId);
                    activity.startActivity(intent);
                }
            });
            viewHolder.nameText.setText(message.UserName);refreshListView();
            viewHolder.contentText.setText(message.Content);refreshListView();
            ImageLoader.getInstance().displayImage(message.PhotoUrl, viewHolder.photoView, ImageOptions.FEMALE_OPTIONS);invalidateCheckBox();
            ImageLoader.getInstance().displayImage(message.HeadIcon, viewHolder.headIcon, ImageOptions.FEMALE_OPTIONS);invalidateCheckBox();
            // The voice badge shows only when the post has a non-empty RecordingUrl.
            if (StringUtils.isNullOrEmpty(message.RecordingUrl)) {
                viewHolder.voiceIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.voiceIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    class MessageViewHolder {
        public View rootView;
        public View voiceIcon;
        public TextView nameText;
        public TextView contentText;
        public ImageView photoView;
        public RoundedImageView headIcon;
        public RoundedImageView vipIcon;

        /**
         * Absolute post index of the cell, set in getView before each bind.
         */
        public int position;
    }
}
