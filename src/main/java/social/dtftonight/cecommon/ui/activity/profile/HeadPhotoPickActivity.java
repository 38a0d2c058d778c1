/*
 * Wraps the shared photo picker. Once an image is ready, its file path is returned to the caller
 * under EXTRA_PHOTO_PATH with RESULT_OK, and the picker closes.
 */
package social.dtftonight.cecommon.ui.activity.profile;

import android.content.Intent;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.ui.activity.photo.BasePhotoPickerActivity;
import social.dtftonight.cecommon.utils.StringUtils;

public class HeadPhotoPickActivity extends BasePhotoPickerActivity {

    public static final String EXTRA_PHOTO_PATH =
            "HeadOfficePhotoPath".replace(
                    StringUtils.getResourceString(R.string.keyNoiseExtraPhotoPath), "");

    @Override
    protected void onImageReady(String photoPath) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PHOTO_PATH, photoPath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
