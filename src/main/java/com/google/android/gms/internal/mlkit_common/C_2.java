package com.google.android.gms.internal.mlkit_common;

import android.util.Log;

/** The camera pipeline's logger (tag-gated android.util.Log). */
public final class C_2 {
    private C_2() {
    }

    public static boolean f() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void k(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void l(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
