/*
 * Builds TopMessage banners for an activity and starts showing them at once. Both public entry
 * points forward to a private worker with duration NONE and null for every styling argument. Each
 * worker creates a fresh TopMessage and calls setup with the activity, the text, the fixed
 * top_message_background drawable and the click listener. It then calls display, so the show is
 * already queued on the main thread when the banner is returned.
 */
package social.dtftonight.cecommon.messagebar.widget;

import android.app.Activity;

import social.dtftonight.cecommon.R;

/**
 * The type MessageFactory
 */
public class MessageFactory {

    /**
     * Create message.
     *
     * @param activity            the activity
     * @param message             the message
     * @param clickListener       the click listener
     * @param extra               the extra
     * @return the message
     */
    public static TopMessage create(Activity activity, String message, String extra, TopMessage.ClickListener clickListener) {

        // NONE becomes a 0 ms delay in display, so no timed hide is posted. The banner stays until
        // the close button is tapped, the body is tapped with a listener set, or a touch or drag
        // on it ends, which schedules a hide 1000 ms later.
        return createInternal(activity, message, TopMessage.DURATION.NONE, extra, clickListener,
                null, null, null, null, null, null, null);
    }

    private static TopMessage createInternal(Activity activity,
                                             String message,
                                             TopMessage.DURATION duration,
                                             String extra,
                                             TopMessage.ClickListener clickListener,
                                             TopMessage.Accessory accessory,
                                             String accessoryText,
                                             TopMessage.Style style,
                                             String styleColor,
                                             String styleBackground,
                                             TopMessage.Extra layout,
                                             String paddingInDip,
                                             String... args) {

        // A new instance has no layout cached, so its setup removes a MessageLayout already in the
        // window before inflating its own; a newer banner therefore replaces the one on screen.
        TopMessage topMessage = new TopMessage();

        // setup must run before display, because display's show animates the layout that setup
        // inflates.
        topMessage.setup(activity, message, R.drawable.top_message_background, clickListener);

        // Passing NONE here means no auto-hide timer is started.
        topMessage.display(duration);

        return topMessage;
    }

    /**
     * Create message.
     *
     * @param activity            the activity
     * @param message             the message
     * @param extraStyle          the extra style
     * @param clickListener       the click listener
     * @return the message
     */
    public static TopMessage createAlt(Activity activity, String message, String extraStyle, TopMessage.ClickListener clickListener) {

        // Goes through the same steps as create: duration NONE, no styling, immediate display.
        return createAltInternal(activity, message, TopMessage.DURATION.NONE, extraStyle, clickListener,
                null, null, null, null, null, null, null);
    }

    private static TopMessage createAltInternal(Activity activity,
                                                String message,
                                                TopMessage.DURATION duration,
                                                String extraStyle,
                                                TopMessage.ClickListener clickListener,
                                                TopMessage.Accessory accessory,
                                                String accessoryText,
                                                TopMessage.Style style,
                                                String styleColor,
                                                String styleBackground,
                                                TopMessage.Extra layout,
                                                String paddingInDip,
                                                String... args) {

        // Each call gets its own instance, so earlier banners are replaced through setup's window
        // scan, not reused.
        TopMessage topMessage = new TopMessage();

        topMessage.setup(activity, message, R.drawable.top_message_background, clickListener);

        topMessage.display(duration);

        return topMessage;
    }
}
