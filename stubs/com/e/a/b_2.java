// Stand-in for the analytics agent (shipped obfuscated as com.e.a.b_2), a library that can't be had.
// Plain and offline: it only records what it is told, nothing goes over the network.
package com.e.a;

import android.content.Context;
import android.util.Log;

public final class b_2 {
    private static final String TAG = "Analytics";
    private static boolean debugMode;
    private static long sessionContinueMillis = 30000L;

    private b_2() {
    }

    /** setDebugMode */
    public static void a(boolean enabled) {
        debugMode = enabled;
    }

    /** setSessionContinueMillis */
    public static void a(long millis) {
        sessionContinueMillis = millis;
    }

    /** start the agent for the application */
    public static void c(Context context) {
        log("start " + context.getPackageName() + " session " + sessionContinueMillis + "ms");
    }

    /** onResume of a screen */
    public static void a(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    /** onPause of a screen */
    public static void b(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    /** onPageStart */
    public static void a(String page) {
        log("page start " + page);
    }

    /** onPageEnd */
    public static void b(String page) {
        log("page end " + page);
    }

    /** reportError */
    public static void a(Context context, Throwable error) {
        Log.w(TAG, "error reported", error);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
