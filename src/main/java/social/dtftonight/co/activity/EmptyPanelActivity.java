/*
 * Inflates its layout and binds two rows, a panel and a plain View, then calls prepareNone. Its
 * body is empty, so the screen shows exactly what the layout defines.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class EmptyPanelActivity extends BaseActivity {
	private LinearLayout leftRow;
private LinearLayout rightRow;
private RelativeLayout panel;
private View dividerView;

	

public void prepareNone() {
	
}
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.vutsekobpluz);
leftRow = (LinearLayout) findViewById(R.id.iojmdcfeyjja);
rightRow = (LinearLayout) findViewById(R.id.uyhkxvibqtwp);
panel = (RelativeLayout) findViewById(R.id.nbyzdmcrtpzk);
// No cast is needed because dividerView is declared as View, which is the type findViewById
// returns.
dividerView = findViewById(R.id.mqhjjfbscflv);
prepareNone();
}
}
