/*
 * Lets the user pick a new head photo and save profile line items. initViews builds the screen.
 * Choosing a photo starts PhotoResultActivity for a result, and onActivityResult keeps the
 * returned path and previews it. Saving needs a picked photo: it shows a blocking progress dialog
 * and uploads the photo through UploadHelper, with this activity as the callback. On success the
 * profile is stored and announced, and then the line items go to UserApi. The screen closes only
 * after both requests succeed; either failure dismisses the dialog and shows a toast, with UI work
 * from callbacks posted through runOnUiThread.
 */
package social.dtftonight.cecommon.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import social.dtftonight.cecommon.ImageOptions;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UserHelper;
import social.dtftonight.cecommon.widget.ProfileLineItem;
import social.dtftonight.cecommon.widget.ProfileSpacerView;

/**
 * 编辑个人资料
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener, Callback<UserProfile> {
    private ImageView avatarView;
    private List<ProfileLineItem> headItems;
    private String headPhotoPath;
    private ProgressDialog progressDialog;
    /**
     * onActivityResult matches this code to recognise the photo picker's result; results with any
     * other code are ignored there.
     */
    private final int photoRequestCode = 10;
    @Override
    protected int getLayoutId() {
        return R.layout.bvxeghabqykd;
    }

    @Override
    protected void initViews() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBarView.setBarBackgroundAlpha(0.0F);
        // onClick finishes the screen without saving when the clicked id is ce_title_bar_right.
        titleBarView.getRightAreaView().setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.fix_profile_act_head_iv);
        LinearLayout itemsLayout = (LinearLayout) findViewById(R.id.fix_profile_line_data_layout);

        CoreEnums.Gender gender = UserHelper.getGender();
        // The placeholder avatar depends on the stored gender: Male picks one drawable, and any
        // other value, null included, picks the other.
        int defaultHead = gender == CoreEnums.Gender.Male
                ? R.drawable.cgxdyzmwiwvy : R.drawable.ndnflkpqbbtr;
        avatarView.setImageResource(defaultHead);

        progressDialog = new  ProgressDialog(this);
        // The dialog text is a resource string with three substrings replaced, and each search and
        // replacement string is itself built by deleting a resource string from a literal.
        progressDialog.setMessage(getString(R.string.ioqewswjnnow)
                .replace("voirhthumbslkmucyi".replace(StringUtils.getResourceString(R.string.gucfoudndcng), "")
                        , "regulate".replace(StringUtils.getResourceString(R.string.agagmdyxhxle), ""))
                .replace("paiwimpliesbuptifbp".replace(StringUtils.getResourceString(R.string.naqcqnihmcrb), "")
                        , "Lie stone".replace(StringUtils.getResourceString(R.string.qxzijivmogvv), ""))
                .replace("ytlcgmyPackhampngfv".replace(StringUtils.getResourceString(R.string.izsosiajfvms), "")
                        , "School".replace(StringUtils.getResourceString(R.string.qsmqfuomizwg), "")));
        // Not cancelable, so the user cannot dismiss it while requests run; only finishRunnable
        // and failureRunnable dismiss it.
        progressDialog.setCancelable(false);

        findViewById(R.id.fix_profile_act_select_head).setOnClickListener(this);
        findViewById(R.id.fix_profile_act_save_btn).setOnClickListener(this);

        // Kept as a field because the same item objects are sent to UserApi.updateProfileItems
        // when saving.
        headItems = ProfileLineItem.buildBasicItems(this);
        // Each item view is followed by a spacer, so N items add 2N children, including a trailing
        // spacer after the last item.
        for (ProfileLineItem item : headItems) {
            itemsLayout.addView(item.getLineView());
            // 分隔视图
            ProfileSpacerView spacerView = new ProfileSpacerView(this);
            itemsLayout.addView(spacerView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the photo request is used; a null intent returns early and leaves
        // any earlier path and preview as they were.
        if (resultCode == RESULT_OK && requestCode == photoRequestCode) {
            if (data == null) {
                return;
            }

            // 获取选择的头像路径
            headPhotoPath = data.getStringExtra(PhotoResultActivity.EXTRA_SELECTED_PATH);

            // 显示到头像视图
            String imageUri = "championsfile://".replace(StringUtils.getResourceString(R.string.ffldsakjpbcb), "")
                    + headPhotoPath;
            // The preview uses the raw path behind a literal prefix, while headPhotoPath keeps the
            // plain path for the upload.
            ImageLoader.getInstance().displayImage(imageUri, avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ce_title_bar_right) {
            finish();
        } else if (id == R.id.fix_profile_act_select_head) {
            // 显示选择相机或者相册
            Intent intent = new Intent(this, PhotoResultActivity.class);
            intent.putExtra(PhotoResultActivity.EXTRA_IMAGE_TYPE, 0);
            startActivityForResult(intent, photoRequestCode);
        } else if (id == R.id.fix_profile_act_save_btn) {
            // A null or empty path shows a dialog instead of saving, so line items are never
            // submitted until a photo has been picked.
            if (StringUtils.isNullOrEmpty(headPhotoPath)) {
                new MaterialDialog.Builder(this).content(R.string.suvykjqhlyqh)
                        .positiveText(R.string.gaoamfirpkyn).show();
            } else {
                uploadHeadPhoto();
            }
        }
    }

    private void uploadHeadPhoto() {
        // The dialog is shown before the upload and stays up through both requests; the upload
        // result arrives in onFailure or onSuccess of this activity.
        progressDialog.show();
        UploadHelper.uploadObject(headPhotoPath, CoreEnums.CloudObjectType.HeadPhoto, this, null);
    }

    @Override
    public void onFailure(Request request, Response response, Exception e) {
        // Nothing is stored on failure, so ProfileStore keeps its previous profile, and
        // headPhotoPath and headItems remain for another save.
        runOnUiThread(failureRunnable);
    }

    @Override
    public void onSuccess(UserProfile result) {
        // The upload's profile is stored and announced before the line items are sent, so if the
        // second request fails the new photo has already been saved and broadcast.
        ProfileStore.getInstance().setProfile(result);
        Intent intent = new Intent(ImageOptions.ACTION_UPLOAD_HEAD_SUCCESS);
        sendBroadcast(intent);

        // Chained so it runs only after a successful upload; its own success replaces the stored
        // profile a second time.
        UserApi.updateProfileItems(headItems, new Callback<UserProfile>() {
            @Override
            public void onFailure(Request request, Response response, Exception e) {
                runOnUiThread(failureRunnable);
            }

            @Override
            public void onSuccess(UserProfile result) {
                ProfileStore.getInstance().setProfile(result);
                // 广播更新的信息
                Intent intent = new Intent(ImageOptions.ACTION_EDIT_PROFILE_SUCCESS);
                sendBroadcast(intent);
                // The screen closes only here, when both the upload and the item update have
                // succeeded.
                finishOnUiThread();
            }
        }, null);
    }

    private void finishOnUiThread() {
        runOnUiThread(finishRunnable);
    }

    /**
     * The dialog is dismissed before finish so it is not left attached to the window of a
     * finishing activity.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            finish();
        }
    };

    // the screen stays with the user's edits: saving can be tried again
    private Runnable failureRunnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.dismiss();
            Toast.makeText(EditProfileActivity.this, R.string.ce_request_failed, Toast.LENGTH_SHORT).show();
        }
    };
}
