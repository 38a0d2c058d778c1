/*
 * Header row that inflates its layout into itself and shows a title taken from a string resource
 * id.
 */
package social.dtftonight.cecommon.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import social.dtftonight.cecommon.R;

public class SectionHeaderView extends LinearLayout {
    private TextView headerText;

    public SectionHeaderView(Context context) {
        super(context);
        setup(context);
    }

    /**
     * Takes a string resource id, not text; headerText exists only after setup, which the
     * constructor runs.
     */
    public void setHeaderText(int headerString) {
        headerText.setText(headerString);
    }

    public void setup(Context context) {
        inflate(context, R.layout.profile_line_section_header, this);
        headerText = (TextView) findViewById(R.id.profile_line_section_header_tv);
    }

}
