/*
 * Stores whether key events are disabled as the global setting key_events_disabled, 1 for true and
 * 0 for false, through the application's content resolver.
 */
package com.android.devicecontrol.utils;

import android.provider.Settings;

import com.android.devicecontrol.DeviceControl;

public class SystemGlobalPreferences extends BasePreferences {

    private static final String PREF_DISABLE_KEY_EVENTS = "key_events_disabled";

    public static void setDisableKeyEvents(boolean disableKeyEvents) {
        Settings.Global.putInt(DeviceControl.getInstance().getContentResolver(), PREF_DISABLE_KEY_EVENTS, disableKeyEvents ? 1 : 0);
    }
}
