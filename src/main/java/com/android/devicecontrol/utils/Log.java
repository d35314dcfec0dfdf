package com.android.devicecontrol.utils;

import com.android.devicecontrol.DeviceControl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * A wrapper to Log from Android which drops debug and verbose logs.
 */
public final class Log {

    public static final File DEBUG_LOG = new File(DeviceControl.getInstance().getCacheDir(), "debug.log");

    private static final SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static int d(String tag, String msg) {
        writeDebugLog(tag, msg);
        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return android.util.Log.i(tag, msg, tr);
    }

    public static int v(String tag, String msg) {
        writeDebugLog(tag, msg);
        return 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return android.util.Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, msg, tr);
    }

    private static void writeDebugLog(String tag, String msg) {
        String debugLine = String.format("%s - [%s] %s\n", mSdf.format(new Date()), tag, msg);
        try {
            FileUtils.writeStringToFile(DEBUG_LOG, debugLine, "UTF-8",
                    DEBUG_LOG.length() < 128 * 1000);
        } catch (IOException e) { /* Ignored */
        }
    }

}
