/*
 * Shows a static screen. It inflates one layout, binds twelve views by compile-time id, and then
 * runs six setup methods in a fixed order that change focus, hover and activated state and
 * background colors, and fire click events. No data is loaded and no result is returned.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class FeatureListActivity extends BaseActivity {

    private RelativeLayout headerLayout;

    private LinearLayout contentLayout;

    private LinearLayout footerLayout;

    private TextView titleText;

    private TextView subtitleText;

    private ImageView iconImage;

    private LinearLayout bodyLayout;

    private RelativeLayout cardLayout;

    private TextView counterText;

    private LinearLayout actionLayout;

    private RelativeLayout badgeLayout;

    private RelativeLayout overlayLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jtkixpwznxll);

        // All lookups happen before the setup calls below, because those methods dereference these
        // fields.
        headerLayout = (RelativeLayout) findViewById(R.id.uqmnvnhkgknf);
        contentLayout = (LinearLayout) findViewById(R.id.kdqvsqhjftzx);
        footerLayout = (LinearLayout) findViewById(R.id.xnaoxrwdfmuk);
        titleText = (TextView) findViewById(R.id.nmsbwuwzttaj);
        subtitleText = (TextView) findViewById(R.id.wdxgwzdjrgog);
        iconImage = (ImageView) findViewById(R.id.cmdyuirkzgja);
        bodyLayout = (LinearLayout) findViewById(R.id.frxvjcvsebba);
        cardLayout = (RelativeLayout) findViewById(R.id.zcxhdvxnvquy);
        counterText = (TextView) findViewById(R.id.lgokwkdsngwc);
        actionLayout = (LinearLayout) findViewById(R.id.ntykkpprttgz);
        badgeLayout = (RelativeLayout) findViewById(R.id.skyshkryxwum);
        overlayLayout = (RelativeLayout) findViewById(R.id.szcicqzriduq);

        animateHeader();
        bindIcon();
        tintActionLayout();
        clickContent();
        reserveFirstSlot();
        reserveSecondSlot();
    }

    public void animateHeader() { actionLayout.performLongClick(); headerLayout.requestFocus(); }

    public void bindIcon() { iconImage.onHoverChanged(true); actionLayout.onHoverChanged(false); cardLayout.invalidate(); }

    /**
     * setBackgroundColor takes an ARGB int; 49 is 0x00000031, whose alpha byte is 0, so the color
     * is fully transparent.
     */
    public void tintActionLayout() { actionLayout.setBackgroundColor(49); actionLayout.animate(); }

    /**
     * 17 is 0x00000011, again with alpha 0, so the footer background becomes transparent.
     */
    public void clickContent() { contentLayout.performClick(); titleText.setActivated(true); footerLayout.setBackgroundColor(17); }

    /**
     * This body and the next one are empty, so their two calls in onCreate have no effect.
     */
    public void reserveFirstSlot() {  }

    public void reserveSecondSlot() {  }

}
