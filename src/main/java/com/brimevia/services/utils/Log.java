package com.brimevia.services.utils;

public final class Log {

    /** Minimal logging wrapper to control release logs. */

    @SuppressWarnings("unused")
    public static int v(String tag, String msg) {
        if (com.brimevia.services.utils.Utils.DEBUG) {
            return android.util.Log.v(tag, msg);
        }

        return 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (com.brimevia.services.utils.Utils.DEBUG) {
            return android.util.Log.v(tag, msg, tr);
        }

        return 0;
    }

    public static int d(String tag, String msg) {
        if (com.brimevia.services.utils.Utils.DEBUG) {
            return android.util.Log.d(tag, msg);
        }
        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (com.brimevia.services.utils.Utils.DEBUG) {
            return android.util.Log.d(tag, msg, tr);
        }

        return 0;
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return android.util.Log.i(tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag, msg, tr);
    }

    @SuppressWarnings("unused")
    public static int w(String tag, Throwable tr) {
        return android.util.Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, msg, tr);
    }
}
