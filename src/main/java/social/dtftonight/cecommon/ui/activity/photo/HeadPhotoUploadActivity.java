/*
 * Uploads the final image as a HeadPhoto through UploadHelper while showing a progress dialog that
 * cannot be cancelled. On success, the returned UserProfile replaces the one in ProfileStore and
 * the activity finishes with RESULT_OK. On failure, it shows a toast, dismisses the dialog and
 * stays open, so the user can pick again.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.app.Activity;
import android.app.ProgressDialog;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.utils.StringUtils;

public class HeadPhotoUploadActivity extends BasePhotoPickerActivity {
    @Override
    protected void onImageReady(String path) {

        final ProgressDialog dialog = new ProgressDialog(this);
        // The message is a resource string with three text substitutions applied in order.
        dialog.setMessage(getString(R.string.ioqewswjnnow)
                .replace("voiprogramrhlkmucyi".replace(StringUtils.getResourceString(R.string.kritxhbuwdmy), ""), "EDR)".replace(StringUtils.getResourceString(R.string.uqabkwbldubd), ""))
                .replace("statelesspaiwbuptifbp".replace(StringUtils.getResourceString(R.string.updbubprqyff), ""), "DNA work:".replace(StringUtils.getResourceString(R.string.wddfkxeiimkl), ""))
                .replace("ytlcgmypngfvrather".replace(StringUtils.getResourceString(R.string.rdqatkbwxxba), ""), "Instead,".replace(StringUtils.getResourceString(R.string.cpganhvfempz), ""))
        );
        // Not cancellable, so the dialog stays up until one of the upload callbacks dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        UploadHelper.uploadObject(path, CoreEnums.CloudObjectType.HeadPhoto, new Callback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile body) {
                ProfileStore.getInstance().setProfile(body);
                // Dismissal is posted to the UI thread, so the callback can arrive on any thread.
                // setResult and finish are called directly from the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
                // No data is attached. Callers read the new profile from ProfileStore instead.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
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
        return getString(R.string.uwslgiefvafa);
    }
}
