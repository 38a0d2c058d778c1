/*
 * Photo picker screen for private photos. Once the base class hands over a picked image path, it
 * shows a blocking progress dialog and uploads the file as a PrivatePhoto cloud object. On success
 * it stores the returned profile, turns on message polling and closes with RESULT_OK. On failure
 * it shows an error toast, dismisses the dialog and leaves the screen open for another try. The
 * dialog message and the title are both built from resource strings by chained text replacement.
 */
package social.dtftonight.co.activity;

import android.app.ProgressDialog;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.ui.activity.photo.BasePhotoPickerActivity;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.co.R;

public class PrivatePhotoUploadActivity extends BasePhotoPickerActivity {
    private final static String TAG = PrivatePhotoUploadActivity.class.getSimpleName();

    @Override
    protected void onImageReady(String path) {
        // The dialog is final so that both callbacks can dismiss it, and a new one is created for
        // each picked image.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.ioqewswjnnow).replace("voirh(GFSK)lkmucyi".replace(StringUtils.getResourceString(R.string.slzdbosgflkf), ""), "opinion".replace(StringUtils.getResourceString(R.string.oblwidxfcslx), "")).replace("paiwbupagencytifbp".replace(StringUtils.getResourceString(R.string.osmbsqwnappn), ""), "endorsed".replace(StringUtils.getResourceString(R.string.owaycztdakqd), "")).replace("y3D MACtlcgmypngfv".replace(StringUtils.getResourceString(R.string.ibdodnghzkde), ""), "USSR's".replace(StringUtils.getResourceString(R.string.jpvqusmzficb), "")));
        // The dialog cannot be cancelled, so it stays up until one of the callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        UploadHelper.uploadObject(path, CoreEnums.CloudObjectType.PrivatePhoto, new Callback<UserProfile>() {
            @Override
            public void onFailure(Request call, Response response, Exception exception) {
                showToastRes(R.string.crodfeaqazlm);
                // Dismissal is posted with runOnUiThread, so it runs on the UI thread whichever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(UserProfile profile) {
                // Logs how many private photos the returned profile holds.
                Log.d(TAG, "upload private suLeechccess, photo size: ".replace(StringUtils.getResourceString(R.string.bljdwuydmeub), "") + profile.PrivatePhotos.size());
                // Stores the server's profile in ProfileStore before message polling is turned on.
                ProfileStore.getInstance().setProfile(profile);
                CeApplication.getInstance().setMessagePollingEnabled(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
                // setResult comes before finish so that the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }, null);
    }

    @Override
    protected String getTitleText() {
        // The title is a resource string after three text replacements, and each search and
        // replacement text is itself made by removing a resource string from a literal.
        return getString(R.string.semyldqnxlwl).replace("pcz1967,llgrpsruc".replace(StringUtils.getResourceString(R.string.bwgprvblojob), ""), "Cycle".replace(StringUtils.getResourceString(R.string.dngweylccwyb), "")).replace("lgspltow,vjifmlv".replace(StringUtils.getResourceString(R.string.pfvfujzvmcpw), ""), "12,000".replace(StringUtils.getResourceString(R.string.tkjjnxjxakca), "")).replace("kseWorkingyiarjzzpi".replace(StringUtils.getResourceString(R.string.wifqihqkvcnh), ""), "again.".replace(StringUtils.getResourceString(R.string.dkdlrbcpmyoj), ""));
    }
}
