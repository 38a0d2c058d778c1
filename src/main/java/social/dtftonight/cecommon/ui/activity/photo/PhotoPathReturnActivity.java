/*
 * Returns the final image path unchanged to the caller under EXTRA_PATH with RESULT_OK, then
 * finishes. No upload or compression is done.
 */
package social.dtftonight.cecommon.ui.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.utils.StringUtils;

public class PhotoPathReturnActivity extends BasePhotoPickerActivity {
    public static final String EXTRA_PATH = "imageSilva agoPath".replace(StringUtils.getResourceString(R.string.wguynwfqtusr), "");
    private static final String TAG = PhotoPathReturnActivity.class.getSimpleName();

    @Override
    protected void onImageReady(String path) {
        Log.d(TAG, "onPhotoCroppedconvinced path: ".replace(StringUtils.getResourceString(R.string.uysedylfjbzg), "") + path);

        Intent intent = new Intent();
        intent.putExtra(EXTRA_PATH, path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onTitleBarReady(TitleBarView titleBar) {
    }
}
