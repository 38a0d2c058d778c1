package social.dtftonight.cecommon.messagebar.widget;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * The type MessageLayout
 */
public class MessageLayout extends CoordinatorLayout {

    /**
     * Instantiates a new Message layout.
     *
     * @param context the context
     */
    public MessageLayout(Context context) {
        // TopMessage finds an earlier overlay in the decor view by this type, and casts the
        // inflated top_message root to it, so that root must stay a MessageLayout.
        super(context);
    }

    /**
     * Instantiates a new Message layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Message layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public MessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
