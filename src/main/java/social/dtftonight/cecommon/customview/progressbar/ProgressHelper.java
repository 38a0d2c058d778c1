package social.dtftonight.cecommon.customview.progressbar;

import android.app.ProgressDialog;
import android.content.Context;

import social.dtftonight.cecommon.utils.UiUtils;

/**
 * One app-wide progress dialog: {@link #show(Context)} puts it up, {@link #hide()} takes it down, from any thread.
 */
public class ProgressHelper {

    private static ProgressDialog dialog;

    /**
     * Any dialog already up is dismissed first, so at most one is ever held; synchronized keeps
     * show and hide from interleaving.
     */
    public static synchronized void show(Context context) {
        hide();
        dialog = UiUtils.createProgressDialog(context);
        UiUtils.showSafely(dialog);
    }

    public static synchronized void hide() {
        if (dialog != null) {
            UiUtils.dismissSafely(dialog);
            dialog = null;
        }
    }
}
