// Stand-in for the logging library com.log.core (a library that can't be had); logs through android.util.Log.
package com.log.core;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    /** logs a format string with its arguments at debug level */
    public static void log(String format, Object... args) {
        Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
