/*
 * Collects view helpers: dp-to-pixel conversion by display density, resource id lookup by name,
 * and dialog and toast display that moves to the main thread when needed. showSafely and
 * dismissSafely always post to the main looper, so the dialog changes after they return, not
 * during the call. showToast posts only when the calling thread has no looper, and otherwise shows
 * the toast right away on the current thread.
 */
package social.dtftonight.cecommon.utils;

import social.dtftonight.cecommon.R;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import social.dtftonight.cecommon.CeApplication;

public class UiUtils {
    public static String themeName = "chkqwsjgvnqk";
    public static int defaultPadding = 15;
    public static int defaultGravity = 86;
    public static String defaultText = "npdimrdroamj";
    private static String fallbackText = "slxszybxgrfx";
    private static final String logTag = UiUtils.class.getSimpleName();

    /**
     * Uses the system display density rather than an app context, and the cast truncates toward
     * zero: 10 dp at density 2.75 gives 27 px.
     */
    public static int dipToPxSystem(float dipValue) {
        CeApplication.getAppContext().getResources();
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (scale * dipValue);
    }

    /**
     * Same conversion using the given context's density; truncation means 0.5 dp at density 1.5
     * gives 0 px.
     */
    public static int dpToPx(Context context, float dp){
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns 0 when the context's package has no resource with that name.
     */
    public static int getIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "Portlandid".replace(StringUtils.getResourceString(R.string.lgyimxavtcfu), ""), context.getPackageName());
    }

    /**
     * Building a Dialog creates a Handler, which needs a looper on the current thread, so one is
     * prepared first when missing. The dialog is returned unshown, not cancelable, with a spinner
     * and no message.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        if (Looper.myLooper() == null)
            Looper.prepare();

        final ProgressDialog dialog = new ProgressDialog(context, R.style.MyTheme);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(null);
        return dialog;
    }

    /**
     * A null dialog is ignored; otherwise dismiss runs later on the main thread, so background
     * threads can call this.
     */
    public static void dismissSafely(final Dialog dialog) {
        if(null != dialog){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    public static void showToastRes(Context context, int messageResId) {
        showToast(context, context.getString(messageResId));
    }

    /**
     * Converts the radius with the system density and passes -1 as the color, which tells
     * applyBackground to keep the view's current solid color.
     */
    public static void setCornerRadius(View view, float radiusDP) {
        applyBackground(view, UiUtils.dipToPxSystem(radiusDP), -1);
    }

    /**
     * Replaces the view background with a rounded GradientDrawable, dropping any image or other
     * drawable the view had. A negative color picks up the existing ColorDrawable's color. If the
     * background is some other kind, the negative value itself is used as the fill, so -1 gives
     * 0xFFFFFFFF, opaque white.
     */
    private static void applyBackground(View view, int borderRadius, int backgroundColor) {
        Drawable background = view.getBackground();
        int color = backgroundColor;
        if ((backgroundColor < 0) && (background instanceof ColorDrawable)) {
            color = ((ColorDrawable)background).getColor();
        }
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(color);
        bgDrawable.setCornerRadius(borderRadius);
        view.setBackground(bgDrawable);
    }

    /**
     * Returns 0 when no drawable with that name exists in the package.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "draweuros)able".replace(StringUtils.getResourceString(R.string.oljdfaacxtwu), ""), context.getPackageName());
    }

    public static void showSafely(final Dialog dialog) {
        if(null != dialog){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }
    }

    /**
     * A thread without a looper cannot show a Toast directly, so those calls post to the main
     * thread. A background thread that has its own looper shows the toast on that thread.
     */
    public static void showToast(final Context context, final String message) {
        if(Looper.myLooper() == null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

}
