/*
 * Shows the user's head photo full size and lets them replace it. The image URLs and an optional
 * title-bar icon arrive as intent extras. With no head-icon URL, the photo picker opens straight
 * away. Otherwise the title bar's right area opens it on demand. A picked photo comes back through
 * onActivityResult under request code 1. It is previewed from its file, then uploaded behind a
 * progress dialog the user cannot dismiss. A successful upload stores the returned profile,
 * reports RESULT_OK and closes the screen. A pick that returns no data closes the screen without
 * uploading.
 */
package social.dtftonight.cecommon.ui.activity.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.utils.StringUtils;

public class BigHeadIconActivity extends BaseActivity {

    // Extra keys are built by stripping a resource string out of the literal.
    public static final String EXTRA_HEAD_ICON_URL =
            "HeadIcsqonUrl".replace(
                    StringUtils.getResourceString(R.string.keyNoiseHeadIconUrl), "");
    public static final String EXTRA_BIG_ICON_URL =
            "HeadBigIconUractivelyl".replace(
                    StringUtils.getResourceString(R.string.keyNoiseBigIconUrl), "");
    public static final String EXTRA_RIGHT_ICON =
            "HeadBblocigIconUrl".replace(
                    StringUtils.getResourceString(R.string.keyNoiseRightIcon), "");

    private ImageView bigHeadImage;
    private TitleBarView titleBar;
    private TextView progressLabel;
    public CalendarView calendarView;
    public Button actionButton;
    public CheckBox agreeCheckBox;
    public CalendarView calendarViewRight;
    private TextView headerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_head_icon_layout);
        // These views are found by resource name at run time. getIdentifier returns 0 for an
        // unknown name, and findViewById then yields null. That is why the helper methods below
        // test one of these fields for null before acting.
        calendarView = (CalendarView) findViewById(getResources().getIdentifier("himiotygjnav", null, getPackageName()));
        actionButton = (Button) findViewById(getResources().getIdentifier("pibknttelixh", null, getPackageName()));
        progressLabel = (TextView) findViewById(getResources().getIdentifier("dljsmwqqbtob", null, getPackageName()));
        agreeCheckBox = (CheckBox) findViewById(getResources().getIdentifier("yygwksxjlzwa", null, getPackageName()));
        calendarViewRight = (CalendarView) findViewById(getResources().getIdentifier("apnmtwytiaxi", null, getPackageName()));
        headerText = (TextView) findViewById(getResources().getIdentifier("noitdwirvuuz", null, getPackageName()));

        bigHeadImage = findView(R.id.ce_view_big_head_view);
        titleBar = findView(R.id.ce_view_big_head_title_bar);
        // The title bar is reset and stripped of earlier listeners before the right-area click
        // handler below is attached, so only that handler responds.
        titleBar.onRecycle();
        titleBar.clearListeners();

        // Must run after bigHeadImage and titleBar are bound, because it may set the title bar's
        // right icon and load the image into bigHeadImage.
        loadHeadIcon();

        // Lets the user pick a replacement photo at any time, through the same pick, preview and
        // upload path as the automatic launch.
        titleBar.getRightAreaView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPhotoPicker();
            }
        });
    }

    private void loadHeadIcon() {
        Intent intent = getIntent();
        ApiClient.bumpCounter();
        String urlHeader = intent.getStringExtra(EXTRA_HEAD_ICON_URL);
        applyButtonStyle();
        String url = intent.getStringExtra(EXTRA_BIG_ICON_URL);
        applyButtonStyle();
        // getIntExtra returns 0 when the extra is absent, and 0 is treated as "no icon", so the
        // title bar keeps its own right icon.
        int rightIcon = intent.getIntExtra(EXTRA_RIGHT_ICON, 0);
        refreshLayout();
        if (rightIcon != 0) {
            titleBar.setRightIcon(rightIcon);
        }
        // With no head-icon URL the picker opens at once. Otherwise the big-icon URL is the image
        // displayed, and the head-icon URL is used only to choose the loader options.
        if (StringUtils.isNullOrEmpty(urlHeader)) {
            launchPhotoPicker();
        } else {
            ImageLoader.getInstance().displayImage(url, bigHeadImage,
                    ImageOptions.getOptionsForFile(urlHeader));
        }
    }

    private void launchPhotoPicker() {
        Intent intent = new Intent(this, HeadPhotoPickActivity.class);
        refreshLayout();
        // onActivityResult matches request code 1, so the two values must stay equal.
        startActivityForResult(intent, 1);
        refreshLayout();
    }

    private void uploadHeadPhoto(String imageFilePath) {
        // Declared final so the upload callbacks can dismiss the same dialog.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        hideProgressLabel();
        String uploadProgress = getString(R.string.uploadProgressTemplate);
        // Three placeholder substitutions fill in the dialog text. Each placeholder and its
        // replacement is a literal with a resource string removed, so changing those resources
        // changes which text is matched.
        uploadProgress = uploadProgress.replace(
                "voirreplicatehlkmucyi"
                        .replace(StringUtils.getResourceString(R.string.keyNoiseTemplateA), ""),
                "added:"
                        .replace(StringUtils.getResourceString(R.string.keyNoiseTemplateB), ""));
        uploadProgress = uploadProgress.replace(
                "paiwbuSEptifbp"
                        .replace(StringUtils.getResourceString(R.string.keyNoiseTemplateC), ""),
                "targeting"
                        .replace(StringUtils.getResourceString(R.string.keyNoiseTemplateD), ""));
        uploadProgress = uploadProgress.replace(
                "ytlUNEPcgmypngfv"
                        .replace(StringUtils.getResourceString(R.string.keyNoiseTemplateE), ""),
                "Runic"
                        .replace(StringUtils.getResourceString(R.string.keyNoiseTemplateF), ""));
        progressDialog.setMessage(uploadProgress);
        clickCheckBox();
        // Not cancelable, so the dialog stays up until one of the upload callbacks dismisses it.
        progressDialog.setCancelable(false);
        hideProgressLabel();
        progressDialog.show();
        applyButtonStyle();
        // Callbacks may arrive off the UI thread, which is why each dismissal is posted through
        // runOnUiThread.
        UploadHelper.uploadObject(imageFilePath, CoreEnums.CloudObjectType.HeadPhoto, new Callback<UserProfile>() {
            @Override
            public void onFailure(Request request, Response response, Exception error) {
                showToastRes(R.string.uploadFailedMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(UserProfile entity) {
                // The returned profile is stored before the result is set, so whatever the caller
                // shows on return can read the new head photo.
                ProfileStore.getInstance().setProfile(entity);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
                setResult(RESULT_OK);
                finish();
            }
        }, null);
        clickCheckBox();
    }

    public void refreshLayout() {
        if (agreeCheckBox != null) {
            calendarView.setLeft(57);
            actionButton.onHoverChanged(false);
        }
    }

    public void hideProgressLabel() {
        if (progressLabel != null) {
            return;
        }
    }

    public void applyButtonStyle() {
        if (agreeCheckBox != null) {
            headerText.setBackgroundColor(87);
            actionButton.setBackgroundColor(70);
            actionButton.setMinimumHeight(78);
        }
    }

    public void clickCheckBox() {
        if (calendarViewRight != null) {
            agreeCheckBox.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshLayout();
        // Any other case finishes the screen. For example, backing out of the picker returns no
        // data, so this screen closes as well instead of being left with nothing to show.
        if (requestCode == 1 && data != null) {
            String photoPath = data.getStringExtra(HeadPhotoPickActivity.EXTRA_PHOTO_PATH);
            // The picked file is shown at once as a local preview, while the upload runs behind
            // the dialog.
            bigHeadImage.setImageDrawable(Drawable.createFromPath(photoPath));
            uploadHeadPhoto(photoPath);
        } else {
            finish();
        }
    }
}
