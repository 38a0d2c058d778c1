/*
 * Empty row that inflates the profile_line_spacer layout into itself when it is constructed.
 */
package social.dtftonight.cecommon.widget;

import android.content.Context;
import android.widget.LinearLayout;

import social.dtftonight.cecommon.R;

public class ProfileSpacerView extends LinearLayout {
    public ProfileSpacerView(Context context) {
        super(context);
        setup(context);
    }

    public void setup(Context context) {
        inflate(context, R.layout.profile_line_spacer, this);
    }

}
