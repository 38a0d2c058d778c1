// Stand-in for the analytics agent, a library that can't be had.
// Plain and offline: it only records what it is told, nothing goes over the network.
package analyticsstandin;

import android.content.Context;
import android.util.Log;

public final class AnalyticsAgent {
    private static final String TAG = "Analytics";
    private static boolean debugMode;
    private static long sessionContinueMillis = 30000L;

    private AnalyticsAgent() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    /** start the agent for the application */
    public static void start(Context context) {
        log("start " + context.getPackageName() + " session " + sessionContinueMillis + "ms");
    }

    /** a screen paused */
    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    /** a screen resumed */
    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "error reported", error);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
