/*
 * Sets up a layout, finds a title text and a second view, and puts that second view into the
 * hovered state once during onCreate.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class HoverViewActivity extends BaseActivity {

    private TextView titleText;
    private View hoverView;

    /**
     * Calls the hover hook directly rather than sending a hover event. hoverView must already be
     * assigned by onCreate.
     */
    public void applyHover() {
        hoverView.onHoverChanged(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayxrpolkcntm);

        titleText = (TextView) findViewById(R.id.uuocxsmtlegu);
        hoverView = findViewById(R.id.rwgzqseyghcb);

        applyHover();
    }
}
