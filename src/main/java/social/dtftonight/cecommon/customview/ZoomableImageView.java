/*
 * A PhotoView that animates between a given screen rect and its own laid-out place. setStartRect
 * records the source rect. The enter animation then runs scale and translation from that rect to
 * identity, and the exit animation runs them back. Both go through transform, which ignores calls
 * while an animation is running and tells the listener the state once an animation ends. Scale and
 * offset are computed once per animation from the view's current position on screen.
 */
package social.dtftonight.cecommon.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable photo that grows out of the rect it was shown in (a thumbnail elsewhere) and shrinks back into it.
 */
public class ZoomableImageView extends PhotoView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long TRANSFORM_DURATION = 300;

    private int startWidth;
    private int startHeight;
    private int startX;
    private int startY;
    /**
     * Set while an animation runs, so that a second enter or exit is dropped.
     */
    private boolean transforming;
    private OnTransformListener transformListener;

    public interface OnTransformListener {
        /** state: STATE_TRANSFORM_IN when the enter animation has ended, STATE_TRANSFORM_OUT when the exit one has */
        void onTransform(int state);
    }

    public ZoomableImageView(Context context) {
        super(context);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** the rect on screen the photo comes from and goes back to */
    public void setStartRect(int width, int height, int x, int y) {
        this.startWidth = width;
        this.startHeight = height;
        this.startX = x;
        this.startY = y;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    public void startEnterAnimation() {
        // the view's own place is known once it is laid out
        post(new Runnable() {
            @Override
            public void run() {
                transform(STATE_TRANSFORM_IN);
            }
        });
    }

    public void startExitAnimation() {
        // Runs at once and reads the view's current size and position.
        transform(STATE_TRANSFORM_OUT);
    }

    private void transform(final int state) {
        if (transforming) {
            return;
        }
        transforming = true;

        int[] location = new int[2];
        getLocationOnScreen(location);
        // A zero start size, or a view not yet laid out, gives scale 1, so the photo starts at
        // full size. A 100-wide thumbnail on a 400-wide view starts at scale 0.25.
        final float fromScaleX = startWidth > 0 && getWidth() > 0 ? (float) startWidth / getWidth() : 1F;
        final float fromScaleY = startHeight > 0 && getHeight() > 0 ? (float) startHeight / getHeight() : 1F;
        // The offset between the centre of the source rect and the centre of this view on screen.
        // A rect at x 50 with width 100 (centre 100) and a view at x 0 with width 400 (centre 200)
        // gives -100.
        final float fromTranslationX = startWidth > 0 ? (startX + startWidth / 2F) - (location[0] + getWidth() / 2F) : 0F;
        final float fromTranslationY = startHeight > 0 ? (startY + startHeight / 2F) - (location[1] + getHeight() / 2F) : 0F;

        // Fraction 0 is the source rect and 1 is the view's own place; the exit animation runs the
        // fraction backwards.
        ValueAnimator animator = state == STATE_TRANSFORM_IN ? ValueAnimator.ofFloat(0F, 1F) : ValueAnimator.ofFloat(1F, 0F);
        animator.setDuration(TRANSFORM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // A linear blend: at fraction 0.5, a start scale of 0.25 gives 0.625, and the
                // offset is halved.
                setScaleX(fromScaleX + (1F - fromScaleX) * fraction);
                setScaleY(fromScaleY + (1F - fromScaleY) * fraction);
                setTranslationX(fromTranslationX * (1F - fraction));
                setTranslationY(fromTranslationY * (1F - fraction));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                transforming = false;
                if (transformListener != null) {
                    transformListener.onTransform(state);
                }
            }
        });
        animator.start();
    }
}
