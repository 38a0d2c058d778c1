/*
 * Runs the storage permission flow for BasePhotoPickerActivity. requestPermissions refreshes the
 * grid when both permissions are already held, shows the activity's rationale when the platform
 * asks for one, and otherwise requests them with request code 0. onRequestPermissionsResult
 * handles that code: a grant refreshes the grid, and a denial either asks again through the
 * activity or calls its resume hook. The rationale callback holds the activity weakly, so a
 * pending rationale does not keep a finished activity alive.
 */
package social.dtftonight.cecommon.permission;

import android.os.Build;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.base.BaseActivity;
import social.dtftonight.cecommon.ui.activity.photo.BasePhotoPickerActivity;
import social.dtftonight.cecommon.utils.StringUtils;

public final class PermissionHelper {

    private static final String[] PERMISSIONS = {
            "android.permLGBT 2006ission.WRITE_EXTERNAL_STORAGE".replace(
                    StringUtils.getResourceString(R.string.sezpwarcsnwk), ""),
            "androidin..permission.READ_EXTERNAL_STORAGE".
                    replace(StringUtils.getResourceString(R.string.dqsubcdzmmwo),
                    "")
    };

    public static void onRequestPermissionsResult(BaseActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // This class requests code 0 only from a BasePhotoPickerActivity, so the cast
                // assumes the caller passed that activity; any other type throws
                // ClassCastException.
                BasePhotoPickerActivity ac = (BasePhotoPickerActivity) activity;
                // For a target SDK below M, whether the permissions are actually held decides, not
                // grantResults; if they are missing, the activity asks again.
                if (PermissionUtils.getTargetSdkVersion(ac) < Build.VERSION_CODES.M && !
                                PermissionUtils.hasSelfPermissions(ac, PERMISSIONS)) {
                    ac.requestStoragePermission();
                } else {

                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        ac.refreshGrid();
                    } else {
                        // A denial with no rationale to show sends control to the activity's
                        // resume hook instead of another request; a denial that still warrants a
                        // rationale asks again.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(ac, PERMISSIONS)) {
                            ac.onResumeHook();
                        } else {
                            ac.requestStoragePermission();
                        }
                    }
                }
                break;
            }
        }
    }

    public static void requestPermissions(BasePhotoPickerActivity activity) {
        // With both permissions already held, no request is made and the grid refreshes at once.
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.refreshGrid();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                // The activity decides when to continue, by calling proceed or cancel on the
                // callback.
                activity.showPermissionRationale(new WeakPermissionCallback(activity));
                return;
            }
            android.support.v4.app.ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
        }
    }

    private static final class WeakPermissionCallback implements PermissionRequest {

        private final WeakReference<BasePhotoPickerActivity> activityRef;

        private WeakPermissionCallback(BasePhotoPickerActivity activity) {
            // A weak reference lets the activity be collected while the rationale is pending.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            final BasePhotoPickerActivity activity = activityRef.get();
            // If the activity has already been collected, there is nothing to request.
            if (activity == null) {
                return;
            }
            android.support.v4.app.ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
        }

        // cancel: the rationale declined, handled as a denial like onRequestPermissionsResult does
        @Override
        public void cancel() {
            final BasePhotoPickerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.requestStoragePermission();
        }

    }
}
