package com.android.devicecontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.devicecontrol.DeviceControl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Analytics manager that keeps track of app usage statistics.
 */
public class ExecutionsAnalytics {

    private static final String TAG = "ExecutionsAnalytics";

    private static final String PREF_LAST_EXECUTION_TIMESTAMP = "last_execution_timestamp";

    private static final String SHARED_PREFERENCES_FILE
            = "com.android.devicecontrol.execution_analytics";
    /**
     * Each yyyyMMdd day string in the default time zone keys its own counter, so the count starts
     * again at zero on a new day; older day keys are not removed here.
     */
    private static final SimpleDateFormat FORMATTER =
            new SimpleDateFormat("yyyyMMdd", Locale.US);

    private static String getToday() {
        return FORMATTER.format(new Date());
    }

    private static SharedPreferences getSharedPreferences() {
        return DeviceControl.getInstance().getSharedPreferences(SHARED_PREFERENCES_FILE,
                Context.MODE_PRIVATE);
    }

    /**
     * Returns the number of executions performed so far today.
     *
     * @return a number indicating how many executions have been performed today.
     */
    public static int getTodayExecutionsCount() {
        // A day with nothing logged reads as 0.
        return getSharedPreferences().getInt(getToday(), 0);
    }

    /**
     * Registers an execution in the usage statistics for the app.
     */
    public static void logExecution() {
        // Stores today's count plus one, and the current time in whole seconds (milliseconds /
        // 1000), each written with apply().
        final int timesToday = getTodayExecutionsCount() + 1;
        getSharedPreferences().edit().putInt(getToday(), timesToday).apply();
        getSharedPreferences().edit()
                .putLong(PREF_LAST_EXECUTION_TIMESTAMP, System.currentTimeMillis() / 1000).apply();
    }

    /**
     * Returns the timestamp, in seconds from the epoch, of the last logged execution.
     * Returns -1 if no execution was ever logged.
     *
     * @return a timestamp value indicating the last logged execution.
     */
    public static long getLastExecutionTimestamp() {
        return getSharedPreferences().getLong(PREF_LAST_EXECUTION_TIMESTAMP, -1);
    }
}
