package com.google.android.gms.internal.mlkit_common;

import android.util.Log;

/** The camera pipeline's logger (tag-gated android.util.Log). */
public final class Logger {
    private Logger() {
    }

    public static boolean isErrorLoggable() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
