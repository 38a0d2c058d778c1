/*
 * Renders a list of strings, one per row, into a label using a view holder. Storage and the
 * inflater come from ListDataAdapter. On a fresh inflation the method also looks up several views
 * by resource name and stores them in fields. It then caches the label in a holder set as the
 * view's tag, and recycled rows skip every lookup and read that holder instead.
 */
package social.dtftonight.co.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import social.dtftonight.co.R;

public class UserDetailAdapter extends ListDataAdapter<String> {

    public Button actionButton;
    private CheckBox checkBox;
    public TextView titleView;
    private VideoView videoView;
    public EditText inputField;
    private ScrollView scrollArea;
    private GridView gridView;
    private EditText searchField;
    private ScrollView scrollPane;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.yqpyhnjofqhp, null);
searchField=(EditText)convertView.findViewById(convertView.getResources().getIdentifier("ozbqpcivyhyk", null, convertView.getContext().getPackageName())); videoView=(VideoView)convertView.findViewById(convertView.getResources().getIdentifier("nsbdahilnslg", null, convertView.getContext().getPackageName())); actionButton=(Button)convertView.findViewById(convertView.getResources().getIdentifier("uchkzmmufvit", null, convertView.getContext().getPackageName())); gridView=(GridView)convertView.findViewById(convertView.getResources().getIdentifier("dhlbmzavsrri", null, convertView.getContext().getPackageName())); scrollArea=(ScrollView)convertView.findViewById(convertView.getResources().getIdentifier("tgzurkgovczh", null, convertView.getContext().getPackageName())); inputField=(EditText)convertView.findViewById(convertView.getResources().getIdentifier("mohfcjbhmjst", null, convertView.getContext().getPackageName())); checkBox=(CheckBox)convertView.findViewById(convertView.getResources().getIdentifier("kyfpthrbfuvt", null, convertView.getContext().getPackageName())); titleView=(TextView)convertView.findViewById(convertView.getResources().getIdentifier("naftfiiykeze", null, convertView.getContext().getPackageName())); scrollPane=(ScrollView)convertView.findViewById(convertView.getResources().getIdentifier("twkvwthnuvkw", null, convertView.getContext().getPackageName())); holder.label = (TextView) convertView.findViewById(R.id.f_inflater_activity_user_detail_label);
            // The tag lets the else branch recover the holder; a convertView without a ViewHolder
            // tag would fail that cast.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem comes from the superclass and returns the String at this position. The text is
        // set on every call, so a recycled row shows its new item rather than the old one.
        String message = getItem(position);
        holder.label.setText(message);
        return convertView;
    }

    /**
     * Holds only the label, the one view that getView reads again on recycled rows.
     */
    private class ViewHolder {
        TextView label;
    }

    public UserDetailAdapter(Context context) {
        // Passes the context to ListDataAdapter, which supplies the inflater field used in
        // getView.
        super(context);
    }
}
