/*
 * Lays user profiles out three to a row in a list, with each row holding three fixed cells.
 * getCount reports rows, and getView maps row r to profiles 3r, 3r+1 and 3r+2, hiding any cell
 * beyond the end of the list. Tapping a cell publishes the whole profile list in the static
 * clickedItems field and opens UserDetailActivity with the tapped profile's index. The cell width
 * is computed once from the screen width and shared by every instance through a static field.
 */
package social.dtftonight.co.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.utils.MediaPlayerHelper;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UiUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.co.R;
import social.dtftonight.co.activity.UserDetailActivity;

/**
 * Shows users three to a row.
 */
public class UserGridAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String logTag = UserGridAdapter.class.getSimpleName();
    /**
     * Set in onClick just before the detail activity starts, so it holds the list that the
     * EXTRA_LIST_INDEX extra indexes into.
     */
    public static List<UserProfile> clickedItems = null;
    /**
     * One third of the display width in pixels, computed by the first constructor and then reused
     * by every instance; for example 1080 px gives 360.
     */
    private static int itemWidth = 0;
    public ScrollView scrollView;
    public CheckBox checkBox;
    public CalendarView calendarView;
    public CheckBox footerCheckBox;
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    private Button button;
    private List<UserProfile> items = new ArrayList<>();

    public UserGridAdapter(Activity activity) {
        // The application context is used for inflating and for system services, while the
        // activity is kept for starting the detail screen.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        if (itemWidth == 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            itemWidth = size.x / 3;
        }
    }

    /**
     * Does nothing until getView has inflated a row and found the scroll view. After that it
     * assumes checkBox and footerCheckBox were also found in that row.
     */
    public void refreshLayout(){
        if(scrollView != null) {
            checkBox.bringToFront();
            scrollView.invalidate();
            this.footerCheckBox.setMinimumHeight(52);
            scrollView.performClick();
        }
    }

    /**
     * Appends and then notifies the list view; existing items are kept.
     */
    public void addItems(List<UserProfile> items) {
        this.items.addAll(items);
        refreshLayout();
        notifyDataSetChanged();
        refreshLayout();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must notify or add items before the list
     * redraws.
     */
    public void clearItems() {
        items.clear();
    }

    @Override
    public int getCount() {
        // Counts rows, not profiles: rounds up so a partial last row still appears, for example 7
        // profiles give ceil(7/3.0) = 3 rows, and an empty list gives 0.
        return (int) (Math.ceil(items.size() / 3.0));
    }

    @Override
    public Object getItem(int position) {
        // Indexes the flat profile list with a row position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // The cell views are looked up and stored in a GridViewHolder only on first inflate;
        // recycled rows reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ufigwqcuhwln, null);
            Resources resources = convertView.getResources();
            scrollView = (ScrollView) convertView.findViewById(resources.getIdentifier("aftdahfpjjos", null, convertView.getContext().getPackageName()));
            checkBox = (CheckBox) convertView.findViewById(resources.getIdentifier("mdpemcojkvxs", null, convertView.getContext().getPackageName()));
            calendarView = (CalendarView)convertView.findViewById(resources.getIdentifier("xcrajbndzawa", null, convertView.getContext().getPackageName()));
            footerCheckBox = (CheckBox) convertView.findViewById(resources.getIdentifier("vzpxkllzhwiz", null, convertView.getContext().getPackageName()));
            button = (Button) convertView.findViewById(resources.getIdentifier("ermnjluaprdq", null, convertView.getContext().getPackageName()));
            holder = new GridViewHolder();
            // Visits the row's three columns; index is the column 0 to 2, and cell view ids are
            // resolved by name with suffixes 1, 2 and 3.
            for (int i = position * 3; i <= position * 3 + 2; i++) {
                int index = i - position * 3;
                View cell = convertView.findViewById(UiUtils.getIdByName(context, "ce_user_writtenhead_icon_".replace(StringUtils.getResourceString(R.string.iciftmlkssbj), "") + (index + 1)));
                // Minimum height equals itemWidth, so cells are at least as tall as a third of the
                // screen width.
                cell.setMinimumHeight(itemWidth);
                TextView name = (TextView) cell.findViewById(R.id.ce_user_head_icon_text);
                ImageView photo = (ImageView) cell.findViewById(R.id.ce_user_head_icon_image);
                ImageView recordingIcon = (ImageView) cell.findViewById(R.id.ce_user_head_icon_recoding);
                holder.photos[index] = photo;
                holder.recordingIcons[index] = recordingIcon;
                holder.names[index] = name;
                holder.cells[index] = cell;
                // This tag is provisional; the binding loop below replaces it with the profile's
                // absolute index before any click can read it.
                cell.setTag(position);
                cell.setOnClickListener(this);
            }
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        // Binds the three columns for row position. For example, with 7 profiles row 2 binds
        // profile 6 and passes null for indexes 7 and 8, which hides those cells.
        for (int i = position * 3; i <= position * 3 + 2; i++) {
            int indexInGrid = i - position * 3;
            bindItem(holder, indexInGrid, i < items.size() ? items.get(i) : null);
            // onClick reads this tag as the profile's index in items, so it must be set on every
            // bind, including for recycled rows.
            holder.cells[indexInGrid].setTag(i);
        }
        return convertView;
    }

    /**
     * A null item hides the cell with INVISIBLE rather than GONE, so the remaining cells keep
     * their column positions.
     */
    private void bindItem(GridViewHolder grid, int index, UserProfile item) {
        if (item == null) {
            grid.cells[index].setVisibility(View.INVISIBLE);
        } else {
            grid.cells[index].setVisibility(View.VISIBLE);
            grid.names[index].setText(item.Name);refreshLayout();
            // Images are cached in memory and on disk, and the opposite-gender placeholder is
            // shown when the URL is empty.
            DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().
                    cacheInMemory(true).
                    cacheOnDisk(true).
                    showImageForEmptyUri(UserHelper.getOppositeGenderPlaceholderRes()).
                    build();
            ImageLoader.getInstance().displayImage(item.IconUrl, grid.photos[index], displayOptions);refreshLayout();
            View imageView = grid.recordingIcons[index];refreshLayout();
            // The recording badge shows only for profiles with a non-empty Recording value.
            if (StringUtils.isNullOrEmpty(item.Recording)) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(logTag, "(118".replace(StringUtils.getResourceString(R.string.xsagkjyqiguj), "") + v.getTag());
        Intent intent = new Intent(activity, UserDetailActivity.class);
        refreshLayout();
        intent.putExtra(UserDetailActivity.EXTRA_FROM_LIST, true);
        // The tag is the absolute profile index set in getView; cast as an Integer, it becomes the
        // list index extra.
        intent.putExtra(UserDetailActivity.EXTRA_LIST_INDEX, (Integer) v.getTag());
        MediaPlayerHelper.rotateTag();
        // The static field shares this adapter's live list rather than a copy, so later addItems
        // or clearItems calls change what it holds.
        clickedItems = items;
        activity.startActivity(intent);
    }

    /**
     * Keeps the per-column views of one row; each array has three slots indexed by column 0 to 2.
     */
    private static class GridViewHolder {
        public View[] cells = new View[3];
        public ImageView[] photos = new ImageView[3];
        public TextView[] names = new TextView[3];
        public View[] recordingIcons = new View[3];
    }
}
