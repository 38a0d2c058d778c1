/*
 * Sets up a form screen. It inflates one layout, binds 23 views to fields by id, then sends two
 * UserApi requests: invitePrivate for 22L and getUserFile for 49. Only the success callbacks act,
 * and each touches at most two of the bound views; both failure callbacks are empty. Because the
 * callbacks read the fields, the binding block must stay ahead of the requests.
 */
package social.dtftonight.co.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class FormActivity extends BaseActivity {
    private RelativeLayout titlePanel;
    private Button submitButton;
    private LinearLayout fieldLayout;
    private LinearLayout formLayout;
    private LinearLayout buttonLayout;
    private ImageView statusIcon;
    private TextView captionText;
    private LinearLayout contentPanel;
    private LinearLayout footerLayout;
    private RelativeLayout topPanel;
    private RelativeLayout middlePanel;
    private RelativeLayout extraPanel;
    private TextView subtitleText;
    private ImageView thumbImage;
    private RelativeLayout previewPanel;
    private LinearLayout detailLayout;
    private RelativeLayout infoPanel;
    private ImageView arrowImage;
    private LinearLayout actionLayout;
    private View separatorView;
    private RelativeLayout rightPanel;
    private RelativeLayout leftPanel;
    private RelativeLayout bottomPanel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below. findViewById returns null for an id it
        // cannot find, and a cast of null succeeds, so a missing view only shows up as a
        // NullPointerException when a callback uses that field.
        setContentView(R.layout.yfzsbqfkyyry);
        titlePanel = (RelativeLayout) findViewById(R.id.xqsyycvzmhhj);
        submitButton = (Button) findViewById(R.id.ejgddbmankew);
        fieldLayout = (LinearLayout) findViewById(R.id.jkgmybtpjjma);
        formLayout = (LinearLayout) findViewById(R.id.wreldwjczkxf);
        buttonLayout = (LinearLayout) findViewById(R.id.qygqhubkxujj);
        statusIcon = (ImageView) findViewById(R.id.mplwvhuhadhp);
        captionText = (TextView) findViewById(R.id.dawmgxoomaka);
        contentPanel = (LinearLayout) findViewById(R.id.psyuvtcylbdo);
        footerLayout = (LinearLayout) findViewById(R.id.zbnhmoawjvsw);
        topPanel = (RelativeLayout) findViewById(R.id.sdvvjgkhqwtx);
        middlePanel = (RelativeLayout) findViewById(R.id.cseyfvaxrixi);
        extraPanel = (RelativeLayout) findViewById(R.id.gsboctbhokmh);
        subtitleText = (TextView) findViewById(R.id.ewllgcgfrhvb);
        thumbImage = (ImageView) findViewById(R.id.qsswdbqohpkc);
        previewPanel = (RelativeLayout) findViewById(R.id.levbgnapnncc);
        detailLayout = (LinearLayout) findViewById(R.id.flhdxwzpgvoo);
        infoPanel = (RelativeLayout) findViewById(R.id.igamrkgsdsnk);
        arrowImage = (ImageView) findViewById(R.id.pjkgligzdwzl);
        actionLayout = (LinearLayout) findViewById(R.id.sboerhabetnx);
        // No cast is needed here because separatorView is declared as a plain View.
        separatorView = findViewById(R.id.lwgzlebgpgpu);
        rightPanel = (RelativeLayout) findViewById(R.id.vtzwhevhdqlo);
        leftPanel = (RelativeLayout) findViewById(R.id.quftipharobs);
        bottomPanel = (RelativeLayout) findViewById(R.id.gbtrngfzuwvw);
        UserApi.invitePrivate(
                22L,
                new Callback<ApiClient.Placeholder>() {
                    @Override
                    public void onFailure(Request request, Response response, Exception e) {}

                    @Override
                    public void onSuccess(ApiClient.Placeholder profile) {
                        fieldLayout.onHoverChanged(false);
    }},null);
        // The leading zero makes 061 an octal literal, so the id sent is 49, not 61.
        UserApi.getUserFile(061,new Callback<UserProfile>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {}

            @Override
            public void onSuccess(UserProfile profile) {
                // 29 is the ARGB value 0x0000001D; its alpha byte is zero, so the layout gets a
                // fully transparent background.
                buttonLayout.setBackgroundColor(29);
                captionText.animate();
                captionText.animate();
}},null);
}}
