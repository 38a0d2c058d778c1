/*
 * Shows the current user's body-show posts in a list. Each post's avatar, name, optional audio
 * clip, optional text, optional photo, publish date and praise count are bound into a recycled row
 * held by a view holder. Tapping the photo opens PhotoDetailActivity over the whole item list at
 * that position. The delete button asks for confirmation and calls BodyShowApi; on success it
 * removes the post on the UI thread and refreshes the list. The constructor casts its Context to
 * MyBodyShowActivity, so the adapter can only be built from that activity.
 */
package social.dtftonight.cecommon.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.StackView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.community.customview.AudioPlayerView;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.ui.activity.photo.PhotoDetailActivity;
import social.dtftonight.cecommon.ui.activity.profile.MyBodyShowActivity;
import social.dtftonight.cecommon.utils.DateUtils;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;

// body-show list
public class BodyShowListAdapter extends GenericListAdapter<BodyShowPost> {
    /**
     * Log tag for the debug line written when the delete button is tapped.
     */
    private static final String TAG = BodyShowListAdapter.class.getSimpleName();

    /**
     * These five views are looked up by resource name in each newly inflated row and reassigned
     * every time, so they point at the views of the row most recently inflated, not of any
     * particular position.
     */
    private CalendarView calendarView;
    public CheckBox checkBox;
    private StackView stackView;
    public TextView title;
    public GridView gridView;

    /**
     * Read once when the adapter is created and used for the image options of both the avatar and
     * the photo; a later change in UserHelper is not seen by this instance.
     */
    private CoreEnums.Gender gender = UserHelper.getGender();

    private Context context;
    /**
     * The same object as context; its runOnUiThread carries the list update after a successful
     * delete back to the main thread.
     */
    protected MyBodyShowActivity profileActivity;

    public BodyShowListAdapter(Context context) {
        super(context);
        this.context = context;
        // Throws ClassCastException unless the context is a MyBodyShowActivity, which makes that a
        // precondition for every caller.
        this.profileActivity = (MyBodyShowActivity) context;
    }

    /**
     * Returns 0, which makes getView leave the praise button's image as the layout or a previous
     * binding set it; a subclass returning a drawable id gets that icon on every row.
     */
    public int getPraiseIconRes() {
        return 0;
    }

    /**
     * Removes the first element equal to item and does nothing if it is absent; it does not notify
     * observers, so callers must call notifyDataSetChanged afterwards, as the delete callback
     * does.
     */
    public void removeItem(BodyShowPost item) {
        if (items.contains(item)) {
            items.remove(item);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BodyShowViewHolder holder;
        // Only a freshly inflated row does the view lookups; a recycled row reuses the holder
        // stored in its tag, so each row view resolves its ids once.
        if (convertView == null) {
            holder = new BodyShowViewHolder();
            convertView = View.inflate(context,
                    R.layout.ce_inflater_my_body_show, null);

            // The id is resolved at runtime with getIdentifier in the app's own package instead of
            // through R.id.
            checkBox = (CheckBox) convertView.findViewById(convertView.getResources().getIdentifier("yafzxventplb", null, convertView.getContext().getPackageName()));
            calendarView = (CalendarView) convertView.findViewById(convertView.getResources().getIdentifier("urzvjtigwjce", null, convertView.getContext().getPackageName()));
            stackView = (StackView) convertView.findViewById(convertView.getResources().getIdentifier("rbfmspciazuv", null, convertView.getContext().getPackageName()));
            title = (TextView) convertView.findViewById(convertView.getResources().getIdentifier("tkpxazxyxcas", null, convertView.getContext().getPackageName()));
            gridView = (GridView) convertView.findViewById(convertView.getResources().getIdentifier("waeimksbjglf", null, convertView.getContext().getPackageName()));

            holder.headIcon = (ImageView) convertView.findViewById(R.id.ce_inflater_my_body_show_user_head);
            holder.userName = (TextView) convertView.findViewById(R.id.ce_inflater_my_body_show_user_name);
            holder.recordingArea = convertView.findViewById(R.id.ce_inflater_my_body_show_recording_player_area);
            holder.recordingPlayer = (AudioPlayerView) convertView.findViewById(R.id.ce_inflater_my_body_show_recording_player);
            holder.content = (TextView) convertView.findViewById(R.id.ce_inflater_my_body_show_content);
            holder.photo = (ImageView) convertView.findViewById(R.id.ce_inflater_my_body_show_photo);
            holder.date = (TextView) convertView.findViewById(R.id.ce_inflater_my_body_show_date);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.ce_inflater_my_body_show_delete_button);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.ce_inflater_my_body_show_praise_count);
            holder.praiseButton = (ImageView) convertView.findViewById(R.id.ce_inflater_my_body_show_praise_button);

            convertView.setTag(holder);
        } else {
            holder = (BodyShowViewHolder) convertView.getTag();
        }

        final BodyShowPost item = getItem(position);

        // common
        ImageLoader.getInstance().displayImage(
                item.HeadIcon, holder.headIcon, ImageOptions.getOptionsForGender(gender));
        holder.userName.setText(item.UserName);

        // audio
        if (StringUtils.isNullOrEmpty(item.RecordingUrl)) {
            holder.recordingArea.setVisibility(View.GONE);
        } else {
            holder.recordingArea.setVisibility(View.VISIBLE);
            holder.recordingPlayer.setAudioPath(item.RecordingUrl);
        }

        // content
        if (StringUtils.isNullOrEmpty(item.Content) || StringUtils.isIgnoredValue(item.Content)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.Content);
        }

        // photo
        if (StringUtils.isIgnoredValue(item.PhotoUrl)) {
            holder.photo.setVisibility(View.GONE);
        } else {
            holder.photo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    item.PhotoUrl, holder.photo, ImageOptions.getOptionsForGender(gender));

            // The listener is set only in the visible branch; a recycled row whose photo becomes
            // hidden keeps its old listener, but a GONE view receives no clicks.
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the whole adapter list plus the tapped position, so
                    // it can start from this post; position is the one captured by this bind.
                    Intent intent = PhotoDetailActivity.createIntent(context, items, null,
                            null, position);

                    intent.putExtra(PhotoDetailActivity.EXTRA_USER_ID, UserHelper.getUserId());

                    context.startActivity(intent);
                }
            });
        }

        // delete button
        holder.deleteButton.setTag(item.BodyShowId);
        // The post id rides on the button's tag and is read back as a Long on click, so the
        // confirmation dialog does not depend on the position this row was bound at.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final long bodyShowId = (Long) view.getTag();
                // The literal has a resource string removed from it before being logged at debug
                // level.
                Log.d(TAG, "deleJordan.Inte body show".replace(StringUtils.getResourceString(R.string.ce_log_delete_body_show_mask), ""));
                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                ad.setMessage(StringUtils.getResourceString(R.string.ce_body_show_delete_confirm));
                // A null listener on the negative button just dismisses the dialog.
                ad.setNegativeButton(
                        R.string.ce_cancel, null);
                ad.setPositiveButton(R.string.ce_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The deletion request is sent only after the user confirms; on failure
                        // the callback does nothing, so the post stays in the list.
                        BodyShowApi.deleteBodyShow(bodyShowId, new Callback<ApiClient.Placeholder>() {
                            @Override
                            public void onFailure(Request request, Response errorType, Exception e) {
                            }

                            // The removal is posted through runOnUiThread so the list change and
                            // notifyDataSetChanged happen on the main thread; it removes the
                            // captured post object, which still works if rows shifted while the
                            // request was in flight.
                            @Override
                            public void onSuccess(ApiClient.Placeholder result) {
                                //更新view
                                profileActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Message polling is switched on through the application
                                        // singleton before the row is removed.
                                        CeApplication.getInstance().setMessagePollingEnabled(true);
                                        removeItem(item);
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }, context);
                    }
                });
                ad.show();
            }
        });

        // datetime
        holder.date.setText(DateUtils.formatDate(item.PublishTime));

        // praise
        holder.praiseCount.setText(String.valueOf(item.LoveCount));
        holder.praiseButton.setTag(item.BodyShowId);
        // getPraiseIconRes is called twice; if setImageResource throws for the returned id, the
        // button falls back to ce_praise_default.
        if (getPraiseIconRes() != 0) {
            try {
                holder.praiseButton.setImageResource(getPraiseIconRes());
            } catch (Exception ex) {
                holder.praiseButton.setImageResource(R.drawable.ce_praise_default);
            }
        }

        return convertView;
    }

    /**
     * Holds one row's views and is stored as the row view's tag, so a recycled row skips the
     * findViewById calls.
     */
    private class BodyShowViewHolder {
        ImageView headIcon;
        TextView userName;

        View recordingArea;
        AudioPlayerView recordingPlayer;

        TextView content;
        ImageView photo;

        TextView date;
        TextView deleteButton;

        TextView praiseCount;
        ImageView praiseButton;
    }

}
