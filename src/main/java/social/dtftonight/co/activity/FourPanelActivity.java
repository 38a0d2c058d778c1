/*
 * Inflates its layout and binds four panels and a caption text into fields; nothing else runs, so
 * the screen shows the layout as it is defined.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class FourPanelActivity extends BaseActivity {
	
	private LinearLayout panelOne;
private RelativeLayout panelTwo;
private RelativeLayout panelThree;
private RelativeLayout panelFour;
private TextView captionText;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.ccfausxuqhpm);
// Each cast must match the view class the layout declares for that id, or this line throws
// ClassCastException.
panelOne = (LinearLayout) findViewById(R.id.btttbkwpegry);
panelTwo = (RelativeLayout) findViewById(R.id.dmpjqquzhypo);
panelThree = (RelativeLayout) findViewById(R.id.psxkvueoovdo);
panelFour = (RelativeLayout) findViewById(R.id.tzmsyinppila);
captionText = (TextView) findViewById(R.id.wikwbnadirzg);
}
}
