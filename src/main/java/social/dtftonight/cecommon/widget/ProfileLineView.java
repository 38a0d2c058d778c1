/*
 * A row view with a title TextView and a value TextView, inflated from profile_line_item into this
 * layout. ProfileLineItem reads and writes edits through getValue and setValue, so the value text
 * holds the row's editable state.
 */
package social.dtftonight.cecommon.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import social.dtftonight.cecommon.R;

public class ProfileLineView extends LinearLayout {
    private TextView titleView;
    private TextView valueView;
    private Context context;

    public ProfileLineView(Context context){
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.profile_line_item, this);
        titleView = (TextView)findViewById(R.id.profile_line_item_title);
        valueView = (TextView) findViewById(R.id.profile_line_item_value);
    }


    /**
     * Returns the displayed text as a String, empty rather than null when nothing has been set.
     */
    public String getValue(){
        return valueView.getText().toString();
    }

    public void setTextMaxLine(int maxLine){
        valueView.setMaxLines(maxLine);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setValue(String text){
        valueView.setText(text);
    }
}
