package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import social.dtftonight.cecommon.ResourceIds;
import social.dtftonight.cecommon.customview.progressbar.CircularProgressDrawable;

/**
 * A ProgressBar that draws indeterminate circular indicator.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceIds.AttrRes.zslnzwdgurua);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            setIndeterminateDrawable(new CircularProgressDrawable.Builder(context, true).build());
        } else {
            final Resources res = context.getResources();
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    ResourceIds.StyleableRes.idiussfsmpws, defStyle, 0);
            final int color = a.getColor(
                    ResourceIds.StyleableRes.idiussfsmpws_kotkyvgjcbqm,
                    res.getColor(ResourceIds.ColorRes.bmoemctxvfuz));
            final float strokeWidth = a.getDimension(ResourceIds.StyleableRes.idiussfsmpws_jsvmnmqbnurx,
                    res.getDimension(ResourceIds.DimenRes.qrwmbuubiyna));
            final float sweepSpeed = a.getFloat(ResourceIds.StyleableRes.idiussfsmpws_ddpslhbongwg,
                    Float.parseFloat(res.getString(ResourceIds.StringRes.cpb_default_sweep_speed)));
            final float rotationSpeed = a.getFloat(ResourceIds.StyleableRes.idiussfsmpws_qesdmutcudmb,
                    Float.parseFloat(res.getString(ResourceIds.StringRes.cpb_default_rotation_speed)));
            final int colorsId = a.getResourceId(ResourceIds.StyleableRes.idiussfsmpws_apwdnmwpynot, 0);
            final int minSweepAngle = a.getInteger(ResourceIds.StyleableRes.idiussfsmpws_yevbuwtjpobp,
                    res.getInteger(ResourceIds.IntegerRes.jnqgxblqrdqv));
            final int maxSweepAngle = a.getInteger(ResourceIds.StyleableRes.idiussfsmpws_qzihzqcinavm,
                    res.getInteger(ResourceIds.IntegerRes.isweypbxizan));
            a.recycle();
            int[] colors = null;
            if (colorsId != 0) {
                colors = res.getIntArray(colorsId);
            }
            final CircularProgressDrawable.Builder builder =
                    new CircularProgressDrawable.Builder(context)
                    .sweepSpeed(sweepSpeed)
                    .rotationSpeed(rotationSpeed)
                    .strokeWidth(strokeWidth)
                    .minSweepAngle(minSweepAngle)
                    .maxSweepAngle(maxSweepAngle);

            if (colors != null && colors.length > 0) {
                builder.colors(colors);
            } else {
                builder.color(color);
            }

            setIndeterminateDrawable(builder.build());
        }

    }

}
