/*
 * Builds one labelled row of a profile form. It inflates a row layout, puts the title text on the
 * left, and places the given ParamEditText, restyled and given a hint, in the right-hand
 * container. collectEditViews returns the edit fields of several rows in list order.
 */
package social.dtftonight.community.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import social.dtftonight.cecommon.customview.ParamEditText;
import social.dtftonight.co.R;

public class ProfileItem {
    public int titleResId;
    public int hintResId;
    public ParamEditText editView;
    public  View rowView;


    private final RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    public ProfileItem(Context context, int textResId, int hintResId, ParamEditText editView)
    {

        this.titleResId = textResId;
        this.hintResId = hintResId;
        this.editView = editView;

        editView.setBackground(null);
        editView.setTextSize(14);
        editView.setTextColor(0xffa1a1a1);
        editView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // create elements
        rowView = View.inflate(context, R.layout.hizkovbpuhov,null);

        TextView titleView = (TextView)rowView.findViewById(R.id.f_edit_profile_left_text_title);
        titleView.setText(textResId);

        editView.setHint(hintResId);

        RelativeLayout rightLayout = (RelativeLayout)rowView.findViewById(R.id.f_activity_profile_line_right);
        // addView throws IllegalStateException if the editor already has a parent, so each
        // ParamEditText can belong to only one ProfileItem.
        rightLayout.addView(editView, layoutParams);
    }

    public static List<ParamEditText> collectEditViews(List<ProfileItem> items) {

        // Sized to the item count; an empty list gives an empty result.
        List<ParamEditText> editViews = new ArrayList<>(items.size());

        for(ProfileItem item: items) {
            editViews.add(item.editView);
        }

        return editViews;
    }
}
