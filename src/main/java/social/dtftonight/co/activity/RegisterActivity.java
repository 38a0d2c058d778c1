/*
 * Registration screen built on the shared RegisterActivity. The user picks an age from 18 to 60 on
 * a wheel, must tick the protocol checkbox, and then taps a gender button. registerViewClick turns
 * that tap and the wheel index into a gender and an age and passes them to the inherited register
 * call. onRegisterSuccess, an override of the base class hook, opens BottomTabActivity on a
 * cleared task and closes this screen. A login link opens TabRouterActivity and a protocol link
 * opens TermsActivity. Each visibility helper checks one field for null and then touches several
 * others.
 */
package social.dtftonight.co.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.VideoView;

import java.util.LinkedList;
import java.util.List;

import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.customview.ScrollPicker;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.server.ClientConfigApi;
import social.dtftonight.cecommon.ui.activity.setting.TermsActivity;
import social.dtftonight.cecommon.utils.AudioRecorder;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;

public class RegisterActivity extends social.dtftonight.cecommon.activity.RegisterActivity {
    
    static final String TAG = RegisterActivity.class.getSimpleName();
    
    private Button submitButton;
    
    private ScrollPicker ageSelector;
    
    /**
     * Set only in registerViewClick, from the id of the tapped view.
     */
    private CoreEnums.Gender gender;
    
    /**
     * Age sent with the registration: the wheel index plus MIN_AGE.
     */
    private int selectedAge;
    
    /**
     * The lowest age on the wheel, and the offset that turns a wheel index back into an age. Both
     * the item loop and registerViewClick use it, so they stay in step if it changes.
     */
    private final int MIN_AGE = 18;
    
    private CheckBox acceptProtocolBox;
    
    public VideoView videoView;
    
    public ScrollView bottomScroll;
    
    public ScrollView topScroll;
    
    public ScrollView sideScroll;
    
    public ScrollView mainScroll;
    
    
    /**
     * Fills the age wheel and sets its colors and subtitle. It runs from onCreate after every view
     * lookup, so each hideAgeSelector call here passes its videoView check and makes submitButton
     * invisible again; showMainScroll later changes only that button's alpha.
     */
    private void setupAgeWheel() {
        
        ageSelector = (ScrollPicker) findViewById(R.id.register_wheelview_age_selector);
        
        int mSelectedColor = getResources().getColor(R.color.teafispiulby);
        
        hideAgeSelector();
        
        int mUnSelectedColor = getResources().getColor(R.color.iatnvotxlwxo);
        
        hideAgeSelector();
        
        ageSelector.setSelectLabelColor(mSelectedColor);
        
        hideAgeSelector();
        
        ageSelector.setUnSelectLabelColor(mUnSelectedColor);
        
        hideAgeSelector();
        
        List<String> items = new LinkedList<>();
        
        focusVideoView();
        
        // Builds one label per age from 18 to 60 inclusive, which is 43 items, so the item at
        // index i is age i + 18. For example, index 0 is 18 and index 42 is 60.
        for (int i = MIN_AGE; i <= 60 ; i++) {
            
            // The piece removed from the literal is read from resources on each pass. The label is
            // the remaining text followed by the age number.
            String ResBallAge = StringUtils.getResourceString(R.string.lszzigqgljny);
            
            items.add(
                    
                    "Ball,"
                    
                            .replace(ResBallAge, "")
                    
                            + i
            );
        }
        
        String subTitleText = getString(R.string.otnswxllochl);
        
        String firstTokenKey = StringUtils.getResourceString(R.string.iesxtajmgcth);
        
        // The subtitle is a resource string with three tokens replaced in turn. Each token and its
        // replacement are built at runtime by deleting a resource string from a literal. The
        // replacements apply left to right, so a later one works on the output of the earlier
        // ones.
        ageSelector.setSubTitle(
                subTitleText
                        
                        .replace(
                                
                                "bbvkudsnkthat'sfhl"
                                
                                        .replace(firstTokenKey, ""),
                                
                                "confirms"
                                        
                                        .replace(StringUtils.getResourceString(R.string.ekpyjarvgkuz), "")
                        )
                        
                        .replace(
                                
                                "nctdaysywtillhuq"
                                        
                                        .replace(StringUtils.getResourceString(R.string.ldnejlevtgkg), ""),
                                
                                "following"
                        
                                        .replace(StringUtils.getResourceString(R.string.cujfxodqhbnp), "")
                        )
                        
                        .replace(
                                
                                "usjfyAESizdegta"
                                        
                                        .replace(StringUtils.getResourceString(R.string.txvroepdkgra), ""),
                                
                                "support"
                                        
                                        .replace(StringUtils.getResourceString(R.string.dwcyiffffpqk), "")
                        )
        );
        
        showMainScroll();
        
        ClientConfigApi.tickConfig();
        
        // The items are set before the selected index, so the index below refers to this list.
        ageSelector.setItems(items);
        
        hideAgeSelector();
        
        // Index 2 lies within the 43-entry list, and refreshAgeViews then runs with the wheel
        // fully configured.
        ageSelector.setSelectedIndex(2);// 预选20岁
        
        refreshAgeViews();
    }
    
    /**
     * Receives the new account's detail, opens the tabbed home screen with a flag saying whether
     * to show the batch-hi alert, and closes this screen.
     */
    @Override
    protected void onRegisterSuccess(AccountDetail accountDetail) {
        Intent intent = new Intent(RegisterActivity.this, BottomTabActivity.class);
        
        hideAgeSelector();
        
        // The flag is read from the account's Member block and passed under BottomTabActivity's
        // own extra key.
        intent.putExtra(BottomTabActivity.EXTRA_SHOW_BATCH_HI_ALERT,
                
                accountDetail.Member.ShowBatchHiAlert);
        
        showMainScroll();
        
        // NEW_TASK together with CLEAR_TOP: if BottomTabActivity is already in the task,
        // everything above it is removed before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        startActivity(intent);
        
        // finish this
        hideAgeSelector();
        
        // finish only schedules the close, so the rotateQueue call below still runs.
        this.finish();
        
        AudioRecorder.rotateQueue();
    }
    
    /**
     * Binds the scroll views, the video view and the submit button by resource name and the
     * checkbox by id, wires the protocol link, and then fills the age wheel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byxjbxlvoovr);
        
        mainScroll = (ScrollView) findViewById(getResources().getIdentifier("dzffhfsnnbfy", null, getPackageName()));
        
        submitButton = (Button) findViewById(getResources().getIdentifier("fkfhdozqdqkc", null, getPackageName()));
        bottomScroll = (ScrollView) findViewById(getResources().getIdentifier("yquwcijwddwt", null, getPackageName()));
        
        topScroll = (ScrollView) findViewById(getResources().getIdentifier("cmehzfjbeyqs", null, getPackageName()));
        videoView = (VideoView) findViewById(getResources().getIdentifier("luzzoqrmygpn", null, getPackageName()));
        sideScroll = (ScrollView) findViewById(getResources().getIdentifier("aikluzuhljfk", null, getPackageName()));
        
        acceptProtocolBox = (CheckBox) findViewById(R.id.f_cb_register_activity_accept_protocol);
        
        // The protocol link only opens the terms screen; it does not tick the checkbox.
        findView(R.id.f_activity_register_protocol).setOnClickListener(new View.OnClickListener() {
            
            @Override
            
            public void onClick(View v) {
                
                Intent intent = new Intent(RegisterActivity.this,
                        
                        TermsActivity.class);
                
                startActivity(intent);
            }
        });
        
        // Must come after the lookups above, because setupAgeWheel calls helpers that dereference
        // these fields.
        setupAgeWheel();
        CeConfig.skipReload();
    }
    
    /**
     * Returns early if submitButton was not found. Otherwise it hides the bottom scroll, shows the
     * main one and sets the button to 67 percent opacity.
     */
    public void showMainScroll() {
        
        if (submitButton == null) return;
        
        bottomScroll.setVisibility(ScrollView.INVISIBLE);
        
        mainScroll.setVisibility(ScrollView.VISIBLE);
        
        submitButton.setAlpha(0.67f);
    }
    
    /**
     * Guarded on submitButton. It long-clicks the button, turns off long-click on the bottom
     * scroll, redraws the video view, and sets the button's minimum height to 88 pixels.
     */
    public void refreshAgeViews() {
        
        if (submitButton == null) return;
        
        submitButton.performLongClick();
        
        bottomScroll.setLongClickable(false);
        
        videoView.invalidate();
        
        submitButton.setMinimumHeight(88);
    }
    
    /**
     * Gives the video view focus, but only when sideScroll was found.
     */
    public void focusVideoView() {
        
        if (sideScroll == null) return;
        
        videoView.requestFocus();
        
    }
    
    /**
     * Guarded on topScroll. The hover state is set and then cleared within the same call, and
     * color 24 (0x00000018) has alpha 0, so the background ends up transparent.
     */
    public void highlightLoginButton() {
        
        if (topScroll == null) return;
        
        submitButton.onHoverChanged(true);
        
        submitButton.setBackgroundColor(24);
        
        submitButton.onHoverChanged(false);
    }
    
    /**
     * Its public (View) signature is the form that android:onClick bindings from a layout need. It
     * opens TabRouterActivity without finishing, so Back returns to this screen.
     */
    public void loginClick(View view) {
        Intent intent = new Intent(RegisterActivity.this, TabRouterActivity.class);
        
        hideAgeSelector();
        
        startActivity(intent);
        
        highlightLoginButton();
    }
    
    /**
     * Guarded on videoView only. It opens the bottom scroll's context menu, sets hover on the side
     * scroll, and makes submitButton INVISIBLE, which keeps its layout space.
     */
    public void hideAgeSelector() {
        
        if (videoView == null) return;
        
        bottomScroll.showContextMenu();
        
        sideScroll.onHoverChanged(true);
        
        submitButton.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Uses the same onClick-style signature and is shared by both gender buttons. If the protocol
     * box is not ticked, it shows a toast and stops; otherwise it registers with the tapped gender
     * and the age from the wheel.
     */
    public void registerViewClick(View view) {
        if (!acceptProtocolBox.isChecked()) {
            
            // The toast text is a resource string with three runtime-built tokens replaced in
            // order, in the same way as the age wheel subtitle.
            showToast(
                    
                    getResources().getString(R.string.xyrjjhftobow)
                            
                            .replace(
                                    
                                    "ridbivguestsansgdc"
                                            
                                            .replace(StringUtils.getResourceString(R.string.xeziodertvsb), ""),
                                    
                                    "proven"
                                            
                                            .replace(StringUtils.getResourceString(R.string.mpkbmlaasbkc), "")
                            )
                            
                            .replace(
                                    
                                    "unhbfeffectedszzisru"
                                            
                                            .replace(StringUtils.getResourceString(R.string.fgdhkifwyhvp), ""),
                                    
                                    "humans"
                                            
                                            .replace(StringUtils.getResourceString(R.string.fjvyhjlkyapx), "")
                            )
                            
                            .replace(
                                    
                                    "ugbzfl254nfpojv"
                                            
                                            .replace(StringUtils.getResourceString(R.string.mzzrjlxnzxpb), ""),
                                    
                                    "(2.25"
                                            
                                            .replace(StringUtils.getResourceString(R.string.xnfwhnlvexer), "")
                            )
            );
            
        } else {
            
            // Only the male button's id yields Male; any other view routed here registers as
            // Female.
            if (view.getId() == R.id.activity_register_male) {
                gender = CoreEnums.Gender.Male;
            } else {
                
                gender = CoreEnums.Gender.Female;
            }
            
            Log.d(
                    
                    TAG,
                    
                    "registerViewClick genWomen,der ="
                            
                            .replace(StringUtils.getResourceString(R.string.cprdqhdnfcvp), "")
                            
                            + gender
            );
            
            showMainScroll();
            
            // The wheel index maps back to an age: index 2, the preselected one, gives 2 + 18 =
            // 20.
            selectedAge = ageSelector.getSelectedIndex() + MIN_AGE;
            
            hideAgeSelector();
            
            register(gender, selectedAge);
            
            focusVideoView();
        }
    }
    
}
