package social.dtftonight.cecommon.messagebar.core;

// Only called among the filler calls (PhotoPreviewActivity); no message bar is managed here, so nothing to dismiss.
public final class MessageBarManager {

    private MessageBarManager() {
    }

    /**
     * Empty body: calling it changes no state and shows nothing.
     */
    public static void dismissAll() {
    }
}
