/*
 * Uploads the final image as a PrivatePhoto through UploadHelper while showing a progress dialog
 * that cannot be cancelled. On success, it stores the returned profile in ProfileStore, turns on
 * message polling in CeApplication, and finishes with RESULT_OK. On failure, it shows a toast,
 * dismisses the dialog and stays open for another try. The title and dialog message are resource
 * strings with text substitutions applied.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.utils.StringUtils;

public class PrivatePhotoUploadActivity extends BasePhotoPickerActivity {
    private static final String TAG = PrivatePhotoUploadActivity.class.getSimpleName();

    @Override
    protected void onImageReady(String path) {

        final ProgressDialog dialog = new ProgressDialog(this);
        // Uses the same base resource as HeadPhotoUploadActivity's dialog, but with its own three
        // substitutions.
        dialog.setMessage(getString(R.string.ioqewswjnnow)
                .replace("voirhlkmucyAthensi".replace(StringUtils.getResourceString(R.string.zvqggwuclkjc), ""), "2000,".replace(StringUtils.getResourceString(R.string.nzuvjoqlgebg), ""))
                .replace("paiwbuptifbpUSA".replace(StringUtils.getResourceString(R.string.axqvixcgeihr), ""), "codes.".replace(StringUtils.getResourceString(R.string.fpuvysmnuosk), ""))
                .replace("ytlcgmincludedypngfv".replace(StringUtils.getResourceString(R.string.yvefsuzgtljz), ""), "et".replace(StringUtils.getResourceString(R.string.iousllizycsp), ""))
        );
        // Not cancellable, so the dialog stays up until a callback dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        UploadHelper.uploadObject(path, CoreEnums.CloudObjectType.PrivatePhoto, new Callback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile body) {
                ProfileStore.getInstance().setProfile(body);
                // Polling is turned on only after a successful upload. A failure leaves it as it
                // was.
                CeApplication.getInstance().setMessagePollingEnabled(true);
                // Dismissal is posted to the UI thread because the callback may arrive on another
                // thread. setResult and finish are called directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // The activity stays open after a failure, so the user can pick and upload again.
                showToastRes(R.string.crodfeaqazlm);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }, null);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.semyldqnxlwl)
                .replace("pczllStates'grpsruc".replace(StringUtils.getResourceString(R.string.qdsmdkgvskih), ""), ".SIS".replace(StringUtils.getResourceString(R.string.gydhgxwcbiik), ""))
                .replace("tribeslgsplvjifmlv".replace(StringUtils.getResourceString(R.string.quvaufsyhdlw), ""), "(Secure".replace(StringUtils.getResourceString(R.string.oigltgytapvw), ""))
                .replace("kseknowledgeyiarjzzpi".replace(StringUtils.getResourceString(R.string.rkwshgfsyopn), ""), "analyzes".replace(StringUtils.getResourceString(R.string.ydpcxvrilhpt), ""));
    }
}
