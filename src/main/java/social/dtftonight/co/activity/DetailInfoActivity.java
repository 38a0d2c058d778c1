/*
 * Binds eight views, marks one row as hovered, then requests a user profile for id 84 and, on
 * success, marks the detail text as hovered too. Only hoverRow and detailText change after
 * binding; the other six views are looked up and then left as the layout defines them. The failure
 * callback does nothing, so on error the detail text keeps its state.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class DetailInfoActivity extends BaseActivity {
	private RelativeLayout headerPanel;

private LinearLayout leftRow;
private LinearLayout hoverRow;
private LinearLayout rightRow;
private RelativeLayout footerPanel;
private TextView titleText;
private TextView detailText;
private LinearLayout actionRow;

	public void showHover() {
	// Calling onHoverChanged directly notifies the row that hover began without any real pointer
	// event.
	hoverRow.onHoverChanged(true);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.tgnzssmeqmdo);
headerPanel = (RelativeLayout) findViewById(R.id.kpwvmqpxwmnh);
leftRow = (LinearLayout) findViewById(R.id.alawzmiumqpq);
hoverRow = (LinearLayout) findViewById(R.id.lvndojbzwrei);
rightRow = (LinearLayout) findViewById(R.id.tivxlpzjbdkn);
footerPanel = (RelativeLayout) findViewById(R.id.gylzsonvkfbm);
titleText = (TextView) findViewById(R.id.rgrfwcumgllx);
detailText = (TextView) findViewById(R.id.hriqqxzumdiy);
actionRow = (LinearLayout) findViewById(R.id.qtbctegvfovw);
showHover();
// A successful response alone triggers the view change; the returned profile's contents do not
// affect it.
UserApi.getUserFile(84L, new Callback<UserProfile>() {
    @Override
    public void onFailure(Request request, Response response, Exception e) {
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
    	detailText.onHoverChanged(true);
    }
}, null);
}
}
