/*
 * Shows a dismissible banner on top of an activity's window and hides it on a timer, on a swipe or
 * on a tap. setup inflates the banner into the window's decor view and wires its listeners.
 * display turns a DURATION into milliseconds, posts a show message and, for non-zero delays, a
 * delayed hide message to one static main-looper Handler. The Handler drives show and hide, which
 * fade the view in or out; a hide message also sets dismissed and notifies the DismissListener.
 * Every instance posts to that one Handler, and cancelPending clears it entirely, so starting or
 * touching one banner drops the pending messages of any other.
 */
package social.dtftonight.cecommon.messagebar.widget;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import social.dtftonight.cecommon.R;

/**
 * The type TopMessage
 */
public class TopMessage {

    /**
     * Bound to the main looper, so show, hide, the animations and the dismiss listener run on the
     * UI thread even if display is called from another thread. All instances share it, so each
     * message's obj names the banner to act on.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            boolean handled = true;
            switch (message.what) {
                case MESSAGE_SHOW:
                    ((TopMessage) message.obj).show();
                    break;
                // dismissed is set first, so a later setVisible(true) keeps the banner hidden
                // until display clears the flag. The listener fires even when hide finds the
                // banner already hidden.
                case MESSAGE_HIDE:
                    ((TopMessage) message.obj).dismissed = true;
                    ((TopMessage) message.obj).hide();
                    DismissListener dismissListener = ((TopMessage) message.obj).dismissListener;
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    break;
                default:
                    // Returning false for any other code lets the Handler fall back to its own
                    // handleMessage.
                    handled = false;
                    break;
            }
            return handled;
        }
    });
    /**
     * These are compile-time constants, so the switch above can use them even though they are
     * declared after the Handler.
     */
    private static final int MESSAGE_SHOW = 0;
    private static final int MESSAGE_HIDE = 1;

    /**
     * Delays in milliseconds for the DURATION values; SHORT_DURATION is also the delay used after
     * a touch or drag on the banner ends.
     */
    private static final int SHORT_DURATION = 1000;

    private static final int MEDIUM_DURATION = 2000;

    private static final int LONG_DURATION = 5000;

    /**
     * Guards show and hide, so repeated calls start at most one fade per change of state.
     */
    private boolean showing = false;

    /**
     * Set by each processed hide message and cleared by display; setVisible will not reshow the
     * banner while it is set.
     */
    private boolean dismissed = false;

    private ClickListener clickListener;

    private DismissListener dismissListener;

    /**
     * Cached on the first setup, so later setup calls on the same instance reuse it and the
     * inflated layout without scanning the window again.
     */
    private ViewGroup decorView;

    private MessageLayout messageLayout;

    /**
     * The enum Duration
     */
    public enum DURATION {
        /**
         * Short duration.
         */
        SHORT,
        /**
         * Medium duration.
         */
        MEDIUM,
        /**
         * Long duration.
         */
        LONG,
        /**
         * None duration.
         */
        NONE
    }

    /**
     * The interface Style
     */
    public interface Style {

    }

    /**
     * The interface Accessory
     */
    public interface Accessory {

    }

    /**
     * The interface Extra
     */
    public interface Extra {

    }

    /**
     * The interface Click listener
     */
    public interface ClickListener {
        /**
         * On click.
         *
         * @param view the view
         */
        void onClick(View view);
    }

    /**
     * The interface Dismiss listener
     */
    public interface DismissListener {
        /**
         * On dismiss.
         */
        void onDismiss();
    }

    /**
     * Lets the user swipe the banner away from start to end, and pauses the auto-hide timer while
     * a finger is down on it.
     */
    private final class SwipeBehavior extends SwipeDismissBehavior<View> {

        @Override
        public boolean canSwipeDismissView(View view) {
            // Only the LinearLayout root can be dragged; other views are not swipe targets.
            return (view instanceof LinearLayout);
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View child, MotionEvent event) {

            // Only touches inside the banner change the timer. A press removes every pending
            // message, and a release or cancel schedules a hide 1000 ms later, even for a banner
            // shown with NONE.
            if (coordinatorLayout.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelPending();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        scheduleHide(SHORT_DURATION);
                        break;
                }
            }

            // The base class still receives every event, so swipe detection itself is unchanged.
            return super.onInterceptTouchEvent(coordinatorLayout, child, event);
        }
    }

    /**
     * Scans only the decor view's direct children, in order, and returns the index of the first
     * MessageLayout, or -2 when there is none.
     */
    private int findMessageLayoutIndex(ViewGroup decorView) {
        int index = -2;
        int i = 0;
        while (i < decorView.getChildCount()) {
            View v = decorView.getChildAt(i);
            if (v instanceof MessageLayout) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }

    /**
     * A zero delay means no automatic hide. For example, NONE reaches here as 0, so nothing is
     * posted.
     */
    private void scheduleHide(int duration) {
        if (duration != 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_HIDE, this), duration);
        }
    }

    private void show() {
        if (!showing) {
            showing = true;
            animateIn();
        }
    }

    private void hide() {
        if (showing) {
            showing = false;
            animateOut();
        }
    }

    /**
     * A null token removes every pending message and callback on the shared Handler, including
     * those posted for other banners.
     */
    private void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fades the layout to full opacity over 600 ms and makes it visible when the fade starts,
     * since setup leaves it INVISIBLE. Below Ice Cream Sandwich no animation runs and the
     * visibility is left unchanged.
     */
    void animateIn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewCompat.animate(messageLayout)
                    .alpha(1f)
                    .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                    .setDuration(600L)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {
                            view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(View view) {

                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    }).start();
        }
    }

    /**
     * Fades to transparent over 600 ms and only then sets INVISIBLE. The layout stays in the decor
     * view, and animateIn later restores its alpha to 1.
     */
    void animateOut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewCompat.animate(messageLayout)
                    .alpha(0f)
                    .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                    .setDuration(600L)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            view.setVisibility(View.INVISIBLE);

                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    }).start();
        }
    }

    /**
     * Prepares the banner without showing it. style is a drawable resource used as the root's
     * background; listener, when given, runs after a tap on the body has queued a hide.
     */
    protected void setup(Activity activity, String text, int style, final ClickListener listener) {
        this.clickListener = listener;

        if (decorView == null) {
            decorView = (ViewGroup) activity.getWindow().getDecorView();
        }

        // With no cached layout, the first MessageLayout already in the window is removed, so
        // banners do not pile up on the decor view.
        if (messageLayout == null) {
            int index = findMessageLayoutIndex(decorView);
            if (-2 != index) {
                decorView.removeViewAt(index);
            }
            // The layout is inflated without attaching and then added at the current child count.
            // That places it last, so it draws above the other window content.
            messageLayout = (MessageLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.top_message, decorView, false);
            decorView.addView(messageLayout, decorView.getChildCount());
        }

        // Starts hidden; animateIn makes it visible when the queued show message is processed.
        messageLayout.setVisibility(View.INVISIBLE);

        // The inflated layout must hold views with the ids root, message and close of these types,
        // or the casts and the calls below fail.
        LinearLayout root = (LinearLayout) messageLayout.findViewById(R.id.root);
        TextView message = (TextView) messageLayout.findViewById(R.id.message);
        ImageView close = (ImageView) messageLayout.findViewById(R.id.close);

        root.setBackgroundResource(style);
        message.setText(text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            messageLayout.setElevation(5f);
        }

        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // The swipe behavior is attached only when root's parent supplies CoordinatorLayout
        // params. Otherwise the banner cannot be swiped and touches do not pause the timer.
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            SwipeBehavior behavior = new SwipeBehavior();
            // Alpha starts to fade once the drag passes 10% of the view's width and reaches its
            // end at 70%.
            behavior.setStartAlphaSwipeDistance(.1f);
            behavior.setEndAlphaSwipeDistance(.7f);
            behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
            behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
                @Override
                public void onDragStateChanged(int state) {
                    // While the banner is dragged or settling, all pending messages are removed.
                    // Once it is idle a hide is scheduled 1000 ms later, so a partial swipe that
                    // snaps back still hides the banner after a second.
                    switch (state) {
                        case SwipeDismissBehavior.STATE_SETTLING:
                        case SwipeDismissBehavior.STATE_DRAGGING:
                            cancelPending();
                            break;
                        case SwipeDismissBehavior.STATE_IDLE:
                            scheduleHide(SHORT_DURATION);
                            break;
                    }
                }

                @Override
                public void onDismiss(View view) {
                    // The shadow is removed once the banner has been swiped away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        messageLayout.setElevation(0f);
                    }
                }
            });
            ((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(behavior);
        }

        // Without a listener the body gets no click handler, and only the close button hides the
        // banner.
        if (listener != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pending messages are cleared so a timed hide cannot also fire. The hide is
                    // queued, not run, so on the main thread it takes effect after
                    // listener.onClick returns.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendMessage(handler.obtainMessage(MESSAGE_HIDE, TopMessage.this));
                    listener.onClick(v);
                }
            });
        }

        // The close button always hides the banner through the same Handler path, which also calls
        // the dismiss listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                handler.sendMessage(handler.obtainMessage(MESSAGE_HIDE, TopMessage.this));
            }
        });
    }

    /**
     * Maps the enum to milliseconds and leaves 0 for NONE or null. For example, LONG gives 5000,
     * so the banner fades in and a hide is set to fire five seconds later.
     */
    protected void display(DURATION duration) {

        int durationInMsec = 0;
        if (duration != null) {
            switch (duration) {
                case SHORT:
                    durationInMsec = SHORT_DURATION;
                    break;
                case MEDIUM:
                    durationInMsec = MEDIUM_DURATION;
                    break;
                case LONG:
                    durationInMsec = LONG_DURATION;
                    break;
                default:
                    break;
            }
        }
        // Clearing first keeps a hide scheduled for an earlier banner from closing this one, and
        // resetting dismissed lets setVisible show it again. The show message is queued before any
        // delayed hide, so show runs first.
        cancelPending();
        dismissed = false;
        handler.sendMessage(handler.obtainMessage(MESSAGE_SHOW, this));
        scheduleHide(durationInMsec);

    }

    /**
     * Sets dismiss listener.
     *
     * @param dismissListener the dismiss listener
     */
    public void setDismissListener(DismissListener dismissListener) {
        // Read each time a hide message is processed, so it can be set after display and still
        // fire.
        this.dismissListener = dismissListener;
    }

    /**
     * Shows the message unless it was dismissed, otherwise hides it.
     *
     * @param visible the visible
     */
    public void setVisible(boolean visible) {
        // Pending timers are left alone, so a scheduled hide still happens. After a hide message,
        // setVisible(true) falls through to hide and does nothing until display runs again.
        if (visible && !dismissed) {
            show();
        } else {
            hide();
        }
    }

}
