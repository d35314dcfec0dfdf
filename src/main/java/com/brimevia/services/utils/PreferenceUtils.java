/*
 * Stores and reads strings, longs, booleans and JSON-serialized objects in one SharedPreferences
 * file, under the PREF_ constants or any key a caller supplies. Every accessor opens that file on
 * first use and caches it in a static field shared by all methods. Objects are stored as JSON text
 * through Gson, so saveInPreferences and getFromPreferences are built on saveString and getString.
 */
package com.brimevia.services.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Type;

public class PreferenceUtils {

    /**
     * Keys available to callers; each constant's value is its own name.
     */
    public static final String PREF_SYNC = "PREF_SYNC";
    public static final String PREF_HANDSHAKE_TOKEN = "PREF_HANDSHAKE_TOKEN";
    public static final String PREF_HANDSHAKE_TIME = "PREF_HANDSHAKE_TIME";
    public static final String PREF_KEEP_OPEN = "PREF_KEEP_OPEN";
    public static final String PREF_BOOTSTRAP = "PREF_BOOTSTRAP";
    public static final String PREF_APP_CONFIGURATIONS = "PREF_APP_CONFIGURATIONS";
    public static final String PREF_CONFIGS = "PREF_CONFIGS";
    public static final String PREF_HANDSHAKE = "PREF_HANDSHAKE";

    /**
     * Set by whichever method runs first; the Context passed to later calls is not used to open
     * the file.
     */
    private static SharedPreferences prefs;

    public static void saveString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }

        // A missing key returns an empty string rather than null, which is how getFromPreferences
        // detects absence.
        return prefs.getString(key, "");
    }

    public static void saveLong(Context context, String key, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }

        // Returns 0 for a key that was never saved, so a stored 0 looks the same as a missing key.
        return prefs.getLong(key, 0L);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, false);
    }

    /**
     * Gson serializes by the value's runtime class, so reading it back needs that class or a
     * matching Type.
     */
    public static void saveInPreferences(Context context, String prefsKey, Object value) {
        saveString(context, prefsKey, GsonInstance.getInstance().getGson().toJson(value));
    }

    /**
     * Use this overload for generic types such as List<Foo>, where a Class cannot carry type
     * arguments; it returns null when the key is absent or empty.
     */
    public static <T> T getFromPreferences(Context context, String prefsKey, Type type) {
        String fromPreferences = getString(context, prefsKey);
        if (TextUtils.isEmpty(fromPreferences)) return null;
        return GsonInstance.getInstance().getGson().fromJson(fromPreferences, type);
    }

    public static <T> T getFromPreferences(Context context, String prefsKey, Class<T> type) {
        String fromPreferences = getString(context, prefsKey);
        if (TextUtils.isEmpty(fromPreferences)) return null;

        return GsonInstance.getInstance().getGson().fromJson(fromPreferences, type);
    }
}
