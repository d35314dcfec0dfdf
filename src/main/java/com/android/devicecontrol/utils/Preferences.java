package com.android.devicecontrol.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.devicecontrol.DeviceControl;

public class Preferences {

    private static final String PREF_LOCK_MESSAGE = "lock_message";
    public static final String PREF_HANDSHAKE_FROM_BOOT = "handshake_from_boot";
    public static final String PREF_HANDSHAKE_EXECUTED = "handshake_executed";
    public static final String PUBLIC_IP_ADDRESS = "public_ip_address";
    public static final String PREF_RECEIVED_REMOTE_ACTION_ID = "received_remote_action_id";

    /**
     * key of the received socket command
     */
    public static final String PREF_SOCKET_COMMAND_RECEIVED = "SOCKET_COMMAND";

    /**
     * Saves the lock message
     *
     * @param lockMessage the message to save
     */
    public static void setLockMessage(String lockMessage) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_LOCK_MESSAGE, lockMessage);
        editor.apply();
    }

    /**
     * Gets the saved lock message, empty if none
     */
    public static String getLockMessage() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance());
        return sharedPreferences.getString(PREF_LOCK_MESSAGE, "");
    }

    /**
     * int value from shared preferences
     */
    public static int getIntPreference(String key, int defaultValue) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance());
        return sharedPref.getInt(key, defaultValue);
    }

    /**
     * store int value to shared preferences
     */
    public static void saveIntPreference(String key, int value) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * string value from shared preferences
     */
    public static String getStringPreference(String key, String defaultValue) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance());
        return sharedPref.getString(key, defaultValue);
    }

    /**
     * store string value to shared preferences
     */
    public static void saveStringPreference(String key, String value) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * boolean value from shared preferences
     */
    public static boolean getBooleanPreference(String key, boolean defaultValue) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance());
        return sharedPref.getBoolean(key, defaultValue);
    }

    public static void saveBooleanPreference(String key, boolean value) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
