/*
 * Two repeating ValueAnimators drive the arc. One turns the rotation from 0 to 360 at a steady
 * rate; the other runs the sweep from the min angle to the max and back. draw adds rotation and
 * offset to get the start angle, then paints sweep degrees from there. While the arc shrinks,
 * offset advances by each drop in sweep, so the head holds still and the tail closes in. Each
 * return to growing switches the paint to the next colour. start and stop run and cancel both
 * animators together, and running stops repeated calls from restarting them.
 */
package social.dtftonight.cecommon.customview.progressbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate circular progress indicator: an arc turning round while it grows from the min to the max
 * sweep angle and shrinks back, taking the next colour at each turn. Built by {@link Builder}.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    /**
     * Base durations in milliseconds for one turn and one sweep pass. The speeds divide them, so a
     * speed of 2 halves a duration.
     */
    private static final int ROTATION_DURATION = 2000;
    private static final int SWEEP_DURATION = 600;

    private final RectF bounds = new RectF();
    private final Paint paint;
    private final int[] colors;
    private final float strokeWidth;
    private final float sweepSpeed;
    private final float rotationSpeed;
    private final int minSweepAngle;
    private final int maxSweepAngle;

    private ValueAnimator rotationAnimator;
    private ValueAnimator sweepAnimator;
    private boolean running;
    /**
     * Tracks which half of the sweep cycle is running; it flips on each repeat.
     */
    private boolean growing = true;
    private int colorIndex;
    private float rotation;
    private float sweep;
    /**
     * The start shift built up during shrinking phases; draw wraps it with the modulo.
     */
    private float offset;

    private CircularProgressDrawable(int[] colors, float strokeWidth, float sweepSpeed, float rotationSpeed,
                                     int minSweepAngle, int maxSweepAngle) {
        this.colors = colors;
        this.strokeWidth = strokeWidth;
        this.sweepSpeed = sweepSpeed;
        this.rotationSpeed = rotationSpeed;
        this.minSweepAngle = minSweepAngle;
        // A max below min is raised to min, which makes the sweep stay fixed.
        this.maxSweepAngle = Math.max(minSweepAngle, maxSweepAngle);
        this.sweep = minSweepAngle;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Colours from Builder always hold at least one entry, because colors() rejects empty
        // arrays and the other paths set one colour.
        paint.setColor(colors[0]);
        setupAnimations();
    }

    private void setupAnimations() {
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // A rotation speed of 0.5 gives 4000 ms per turn.
        rotationAnimator.setDuration((long) (ROTATION_DURATION / rotationSpeed));
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });

        sweepAnimator = ValueAnimator.ofFloat(minSweepAngle, maxSweepAngle);
        sweepAnimator.setInterpolator(new DecelerateInterpolator());
        sweepAnimator.setDuration((long) (SWEEP_DURATION / sweepSpeed));
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes every other pass run from max back to min; growing tracks the direction.
        sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // While growing, the start stays put and the head moves ahead. Shrinking from 300
                // to 280 adds 20 to offset, so the start moves 20 degrees forward while the end
                // stays where it was.
                if (growing) {
                    sweep = value;
                } else {
                    // shrinking: the tail catches up with the head
                    offset += sweep - value;
                    sweep = value;
                }
                invalidateSelf();
            }
        });
        sweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Runs at each turn of the sweep. The colour changes only when growth begins
                // again, which is once per full grow-and-shrink cycle.
                growing = !growing;
                if (growing) {
                    colorIndex = (colorIndex + 1) % colors.length;
                    // setColor also replaces the alpha, so the alpha set through setAlpha is saved
                    // first and put back after.
                    int alpha = paint.getAlpha();
                    paint.setColor(colors[colorIndex]);
                    paint.setAlpha(alpha);
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // The modulo keeps the start within one turn as offset keeps growing.
        float start = (rotation + offset) % 360f;
        canvas.drawArc(bounds, start, sweep, false, paint);
    }

    @Override
    protected void onBoundsChange(Rect b) {
        super.onBoundsChange(b);
        // Insets by half the stroke plus half a pixel, so a stroke centred on the path stays
        // inside the bounds. A stroke of 8 on bounds 0..100 gives an arc rect of 4.5..95.5.
        bounds.left = b.left + strokeWidth / 2f + .5f;
        bounds.right = b.right - strokeWidth / 2f - .5f;
        bounds.top = b.top + strokeWidth / 2f + .5f;
        bounds.bottom = b.bottom - strokeWidth / 2f - .5f;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since the arc covers only part of the bounds and its alpha can
        // change.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Restarts in the growing phase, to match the sweep animator starting again from min.
        growing = true;
        rotationAnimator.start();
        sweepAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Cancelling leaves rotation, sweep, offset and colour where they are, so the next start
        // continues from that offset and colour.
        rotationAnimator.cancel();
        sweepAnimator.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public static class Builder {
        private int[] colors;
        private float sweepSpeed;
        private float rotationSpeed;
        private float strokeWidth;
        private int minSweepAngle;
        private int maxSweepAngle;

        public Builder(Context context) {
            this(context, false);
        }

        /** editMode: the layout editor, where the app's resources can't be read: built-in defaults */
        public Builder(Context context, boolean editMode) {
            // Converts 4 dp to pixels.
            strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
            sweepSpeed = 1f;
            rotationSpeed = 1f;
            minSweepAngle = 20;
            maxSweepAngle = 300;
            colors = new int[] { 0xff33b5e5 };
        }

        public Builder color(int color) {
            colors = new int[] { color };
            return this;
        }

        public Builder colors(int[] colors) {
            if (colors == null || colors.length == 0) {
                throw new IllegalArgumentException("You must provide at least 1 color");
            }
            this.colors = colors;
            return this;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            if (sweepSpeed <= 0) {
                throw new IllegalArgumentException("Speed must be > 0");
            }
            this.sweepSpeed = sweepSpeed;
            return this;
        }

        public Builder rotationSpeed(float rotationSpeed) {
            if (rotationSpeed <= 0) {
                throw new IllegalArgumentException("Speed must be > 0");
            }
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        public Builder minSweepAngle(int minSweepAngle) {
            // Clamped to 0..360, so 400 becomes 360 and -5 becomes 0.
            this.minSweepAngle = Math.max(0, Math.min(360, minSweepAngle));
            return this;
        }

        public Builder maxSweepAngle(int maxSweepAngle) {
            // A max below min is later raised to min by the constructor.
            this.maxSweepAngle = Math.max(0, Math.min(360, maxSweepAngle));
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            // A width of zero is allowed.
            if (strokeWidth < 0) {
                throw new IllegalArgumentException("Stroke width must be >= 0");
            }
            this.strokeWidth = strokeWidth;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(colors, strokeWidth, sweepSpeed, rotationSpeed, minSweepAngle, maxSweepAngle);
        }
    }
}
