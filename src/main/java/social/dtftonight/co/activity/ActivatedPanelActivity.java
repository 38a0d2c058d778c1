/*
 * Inflates a layout and binds a row, a panel and an image into fields, then calls hideRow and then
 * activateRow. Both methods dereference the bound fields, so they are only safe to call after the
 * lookups in onCreate.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class ActivatedPanelActivity extends BaseActivity {
	private LinearLayout primaryRow;

private RelativeLayout secondaryPanel;

private ImageView iconView;

	public void hideRow() {
	primaryRow.onHoverChanged(false);
	// setBackgroundColor takes a packed ARGB int, so this value sets the alpha byte as well as the
	// color channels.
	iconView.setBackgroundColor(0x3b);
}
public void activateRow() {
	// 0x51 is 81 pixels; setMinimumHeight works in raw pixels, not dp.
	primaryRow.setMinimumHeight(0x51);
	primaryRow.setActivated(true);
}
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.spxkmzqbsqmt);
primaryRow = (LinearLayout) findViewById(R.id.twqatxicattl);
secondaryPanel = (RelativeLayout) findViewById(R.id.pwrqegwasqma);
iconView = (ImageView) findViewById(R.id.ukchbnspjwmz);
hideRow();
activateRow();
}
}
