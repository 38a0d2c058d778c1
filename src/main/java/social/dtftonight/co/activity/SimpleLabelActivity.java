/*
 * Inflates its layout and binds one LinearLayout into labelView; no further logic runs.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.co.R;

public class SimpleLabelActivity extends BaseActivity {
	private LinearLayout labelView; 

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.geuhxtawzwra);
// The cast throws at runtime if the layout declares this id as a different view type.
labelView = (LinearLayout) findViewById(R.id.tcwqvwqooyxd);
}
}
