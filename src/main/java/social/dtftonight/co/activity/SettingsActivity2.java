/*
 * Inflates one layout, binds 25 views to fields, then calls updateViews and an empty prepareData.
 * It finally starts three UserApi requests: getProfileWithBody for 80L, inviteRecording for 9 and
 * invitePrivate for 49. The success callbacks of the first two adjust a few bound views, while the
 * third success callback and every failure callback do nothing. onCreate, updateViews and the
 * callbacks all share the fields, so binding has to finish before any of them runs.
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
import social.dtftonight.cecommon.data.UserDetail;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.co.R;

public class SettingsActivity2 extends BaseActivity {
    private RelativeLayout headerPanel;
    private RelativeLayout topPanel;
    private View topDivider;
    private LinearLayout searchLayout;
    private Button saveButton;
    private LinearLayout mainLayout;
    private LinearLayout sideLayout;
    private Button resetButton;
    private RelativeLayout bottomPanel;
    private TextView hintText;
    private View bottomDivider;
    private ImageView iconImage;
    private ImageView logoImage;
    private LinearLayout toolbarLayout;
    private LinearLayout contentLayout;
    private LinearLayout listLayout;
    private LinearLayout summaryLayout;
    private View dividerView;
    private LinearLayout statusLayout;
    private RelativeLayout panelLayout;
    private TextView statusText;
    private RelativeLayout footerPanel;
    private Button confirmButton;
    private RelativeLayout cancelPanel;
    private LinearLayout extraLayout;
    
    /**
     * Turns off long-click and the activated state on four bound views. It dereferences fields, so
     * it only works once onCreate has bound them.
     */
    public void updateViews() {
        toolbarLayout.setLongClickable(false);
        mainLayout.setLongClickable(false);
        statusLayout.setActivated(false);
        statusText.setActivated(false);
    }
    
    public void prepareData() {
    
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id below must exist in this layout. A missing one leaves its field null, and the
        // first method or callback that uses that field throws a NullPointerException.
        setContentView(R.layout.xahicxmjmjme);
        headerPanel = (RelativeLayout) findViewById(R.id.qsavkhlkjufy);
        topPanel = (RelativeLayout) findViewById(R.id.zffdkblbnnqh);
        topDivider = findViewById(R.id.rzjciwflaxgt);
        searchLayout = (LinearLayout) findViewById(R.id.xsekvckguxev);
        saveButton = (Button) findViewById(R.id.sdoiqjvqxvwx);
        mainLayout = (LinearLayout) findViewById(R.id.rgizgnnbkajt);
        sideLayout = (LinearLayout) findViewById(R.id.wkrwjxtnygoc);
        resetButton = (Button) findViewById(R.id.qrgwnsspsghu);
        bottomPanel = (RelativeLayout) findViewById(R.id.axnwyouwnfhs);
        hintText = (TextView) findViewById(R.id.pgzwsihjxyjp);
        bottomDivider = findViewById(R.id.kbtnuwgfftpj);
        iconImage = (ImageView) findViewById(R.id.aseqsnzmgtzy);
        logoImage = (ImageView) findViewById(R.id.ruvpyjimxrss);
        toolbarLayout = (LinearLayout) findViewById(R.id.rbihbuvrijbk);
        contentLayout = (LinearLayout) findViewById(R.id.lypqtdlukjep);
        listLayout = (LinearLayout) findViewById(R.id.cefamjyjcehg);
        summaryLayout = (LinearLayout) findViewById(R.id.ghlpmfunxdiu);
        dividerView = findViewById(R.id.vxmfpvnejbvd);
        statusLayout = (LinearLayout) findViewById(R.id.hwjseujtoqlv);
        panelLayout = (RelativeLayout) findViewById(R.id.zwoqrlamizpl);
        statusText = (TextView) findViewById(R.id.xnnlwxystujw);
        footerPanel = (RelativeLayout) findViewById(R.id.rhurolgvzoan);
        confirmButton = (Button) findViewById(R.id.oophowyabawt);
        cancelPanel = (RelativeLayout) findViewById(R.id.pqynjouqnihl);
        extraLayout = (LinearLayout) findViewById(R.id.rtvrntxmeuog);
        updateViews();
        prepareData();
        // The returned profile is not read; a successful response only triggers the two view
        // changes.
        UserApi.getProfileWithBody(80L,new Callback<UserDetail>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {}

            @Override
            public void onSuccess(UserDetail profile) {
                mainLayout.onHoverChanged(true);
                // setMinimumHeight takes pixels, so 54 is a raw pixel count that is not scaled for
                // screen density.
                topDivider.setMinimumHeight(54);
    }},null);
        UserApi.inviteRecording(9,new Callback<social.dtftonight.cecommon.server.ApiClient.Placeholder>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {}

            @Override
            public void onSuccess(social.dtftonight.cecommon.server.ApiClient.Placeholder profile) {
                listLayout.onHoverChanged(false);
                statusLayout.setLongClickable(false);
                headerPanel.onHoverChanged(false);
                logoImage.performLongClick();
    }},null);
        // The leading zero makes 061 an octal literal, so the id passed is 49; FormActivity passes
        // 22L to the same call.
        UserApi.invitePrivate(061,new Callback<social.dtftonight.cecommon.server.ApiClient.Placeholder>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {}

            @Override
            public void onSuccess(social.dtftonight.cecommon.server.ApiClient.Placeholder profile) {
    }},null);
}}
