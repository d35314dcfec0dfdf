/*
 * Persists one long, the last log date, in its own named preferences file separate from
 * PreferenceUtils, and opens that file on every call instead of caching it.
 */
package com.brimevia.services.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class QueryPreferences {
    private static final String PREF_FILE_NAME = "com.brimevia.services.preferences";
    private static final String PREF_LAST_LOG_DATE = "last_log_date";

    public static long getLastLogDate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 until setLastLogDate has been called.
        return sharedPreferences.getLong(PREF_LAST_LOG_DATE, 0L);
    }

    public static void setLastLogDate(Context context, long lastLogDate) {
        context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(PREF_LAST_LOG_DATE, lastLogDate)
                .apply();
    }
}
