// Stand-in for PermissionsDispatcher's PermissionUtils (permissions.dispatcher, shipped obfuscated as b.a.b_2),
// a library that can't be had in its obfuscated form; same behaviour, done with ContextCompat/ActivityCompat.
package b.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class b_2 {

    private b_2() {
    }

    /** getTargetSdkVersion */
    public static int a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return Build.VERSION.SDK_INT;
        }
    }

    /** hasSelfPermissions: true when every permission is granted */
    public static boolean a(Context context, String... permissions) {
        for (String permission : permissions) {
            try {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    /** shouldShowRequestPermissionRationale: true when any permission asks for a rationale */
    public static boolean a(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** verifyPermissions: true when every grant result is PERMISSION_GRANTED */
    public static boolean a(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
