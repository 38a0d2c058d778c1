/*
 * Loading screen that finds a button and a layout and then sends one sayHi request. On success it
 * deactivates the layout, redraws the button and hides the progress indicator through
 * ProgressHelper. A failed request is ignored, so ProgressHelper.hide is not called on that path.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.progressbar.ProgressHelper;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class LoadingActivity2 extends BaseActivity {
    private RelativeLayout contentLayout;
    private Button statusButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fijtrplyysmy);

        // Both fields must be set before the request returns, because the success callback reads
        // them.
        statusButton = (Button) findViewById(R.id.nhrprewfnchq);
        contentLayout = (RelativeLayout) findViewById(R.id.eeoiofurqdjk);

        UserApi.sayHi(
                12L,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception error) {

                    }

                    @Override
                    public void onSuccess(ApiClient.Placeholder data) {
                        contentLayout.setActivated(false);
                        statusButton.invalidate();
                        ProgressHelper.hide();
                    }
                },
                null);
    }
}
