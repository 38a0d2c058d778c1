/*
 * Sets up an indeterminate ProgressBar that draws with a CircularProgressDrawable. Color, stroke
 * width, sweep and rotation speeds, and sweep angle limits come from styled XML attributes, and
 * each falls back to a resource default when the attribute is absent. An optional color-array
 * attribute takes the place of the single color. In the layout editor no attributes are read, and
 * a builder-default drawable is used.
 */
package social.dtftonight.cecommon.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.customview.progressbar.CircularProgressDrawable;

/**
 * A ProgressBar that draws indeterminate circular indicator.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // The default style attribute lets a theme style every instance without per-view
        // attributes.
        this(context, attrs, R.attr.zslnzwdgurua);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            // Edit-mode preview skips the attribute and resource lookups below and uses the
            // builder's defaults.
            setIndeterminateDrawable(new CircularProgressDrawable.Builder(context, true).build());
        } else {
            final Resources res = context.getResources();
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.idiussfsmpws, defStyle, 0);
            final int color = a.getColor(
                    R.styleable.idiussfsmpws_kotkyvgjcbqm,
                    res.getColor(R.color.bmoemctxvfuz));
            final float strokeWidth = a.getDimension(R.styleable.idiussfsmpws_jsvmnmqbnurx,
                    res.getDimension(R.dimen.qrwmbuubiyna));
            final float sweepSpeed = a.getFloat(R.styleable.idiussfsmpws_ddpslhbongwg,
                    Float.parseFloat(res.getString(R.string.cpb_default_sweep_speed)));
            final float rotationSpeed = a.getFloat(R.styleable.idiussfsmpws_qesdmutcudmb,
                    Float.parseFloat(res.getString(R.string.cpb_default_rotation_speed)));
            // 0 means the colors attribute was not set, and it is checked before getIntArray is
            // called.
            final int colorsId = a.getResourceId(R.styleable.idiussfsmpws_apwdnmwpynot, 0);
            final int minSweepAngle = a.getInteger(R.styleable.idiussfsmpws_yevbuwtjpobp,
                    res.getInteger(R.integer.jnqgxblqrdqv));
            final int maxSweepAngle = a.getInteger(R.styleable.idiussfsmpws_qzihzqcinavm,
                    res.getInteger(R.integer.isweypbxizan));
            // Every value is read before recycling, because the TypedArray must not be used
            // afterwards.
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

            // A non-empty color array wins over the single color; a missing or empty array falls
            // back to color.
            if (colors != null && colors.length > 0) {
                builder.colors(colors);
            } else {
                builder.color(color);
            }

            setIndeterminateDrawable(builder.build());
        }

    }

}
