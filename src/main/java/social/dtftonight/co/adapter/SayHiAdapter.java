/*
 * Feeds a list of user profiles to a list view, one row per profile, each showing a rounded head
 * icon and one line of text. Callers append profiles with addItems, and getView binds a row on
 * every call by looking up its child views by id. The row text is made from a string resource
 * template with the profile's age formatted into it, followed by the profile's height text. The
 * calendar, check box, scroll, list and edit fields are assigned only when a row is first
 * inflated, and the shown code does not read them afterwards.
 */
package social.dtftonight.co.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.data.UserProfile;
import com.makeramen.roundedimageview.RoundedImageView;
import social.dtftonight.cecommon.utils.ProfileOptions;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;

public class SayHiAdapter extends BaseAdapter {
    private Context context;

    private CalendarView calendarView;

    private CheckBox checkBox;

    private ScrollView scrollView;

    private ListView listView;

    private EditText editText;

    /**
     * Backing list in insertion order; getCount, getItem and getItemAt all index straight into it.
     */
    private ArrayList<UserProfile> items = new ArrayList<>();

    public SayHiAdapter(Context context) {
        this.context = context;
    }

    public UserProfile getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Appends without notifying the list view; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void addItems(List<UserProfile> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Position maps one to one onto the items list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; the extra views are looked up
        // by resource name in the app's own package.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bokubenihddm, null);
            Resources resources = convertView.getResources();
            listView = (ListView) convertView.findViewById(resources.getIdentifier("pnchevaxcezk", null, convertView.
                    getContext().getPackageName()));
            editText = (EditText) convertView.findViewById(resources.getIdentifier("svfsalgfrwcp", null, convertView.
                    getContext().getPackageName()));
            calendarView = (CalendarView) convertView.findViewById(resources.getIdentifier("lrvnkgztuers", null, convertView.
                    getContext().getPackageName()));
            checkBox = (CheckBox) convertView.findViewById(resources.getIdentifier("ofblfqwngvcp", null, convertView.
                    getContext().getPackageName()));
            scrollView = (ScrollView) convertView.findViewById(resources.getIdentifier("nnisxxxkyenh", null, convertView.
                    getContext().getPackageName()));
        }

        // These lookups run on every call because the row keeps no view holder, so recycled rows
        // are rebound from scratch.
        RoundedImageView headIcon = (RoundedImageView) convertView.findViewById(R.id.f_inflater_batch_say_hi_head_icon);
        // This local shadows the checkBox field of the same name.
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.f_inflater_batch_say_hi_check_box);
        TextView textView = (TextView) convertView.findViewById(R.id.f_inflater_batch_say_hi_text_view);
        UserProfile item = items.get(position);
        // Loads the icon asynchronously with the shared placeholder options, so a recycled row
        // briefly shows the placeholder until the new image arrives.
        ImageLoader.getInstance().displayImage(item.IconUrl, headIcon, ImageOptions.PLACEHOLDER_OPTIONS);
        // The template resource first has several literal substitutions applied to it, then
        // String.format inserts item.Age. A suffix and ProfileOptions.getHeightText(item) are
        // appended after formatting, so they are never treated as format input.
        textView.setText(String.format(
                context.getString(R.string.pcaxaewsjhmp).replace(
                        "uakUSAyvhmcbrvd".replace(StringUtils.getResourceString(R.string.axqvixcgeihr), ""),
                        "split".replace(StringUtils.getResourceString(R.string.mbbapdzeebfo), "")).replace(
                        "bjufchmReport:wddhx".replace(StringUtils.getResourceString(R.string.esktyixflhor), ""),
                        "cheaper".replace(StringUtils.getResourceString(R.string.gaynvgcrdjxr), "")).replace(
                        "ongcusplgvkb2014.Jump".replace(StringUtils.getResourceString(R.string.pkvdmdintcxn), ""),
                        "account:".replace(StringUtils.getResourceString(R.string.immxbuazjtfr), "")),
                item.Age) + "Range ".replace(StringUtils.getResourceString(R.string.xpqsakyoijav), "")
                + ProfileOptions.getHeightText(item));
        return convertView;
    }
}
