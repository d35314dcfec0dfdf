/*
 * Writes the force-RGB HDMI output flag to Settings.System as 1 or 0 and reads it back, using the
 * application's content resolver for both calls.
 */
package com.android.devicecontrol.utils;

import android.provider.Settings;

import com.android.devicecontrol.DeviceControl;

public class SystemPreferences extends BasePreferences {

    private static final String FORCE_RGB_OUTPUT = "force_rgb_output";

    public static void setForceHdmiRgbOutput(boolean value) {
        Settings.System.putInt(DeviceControl.getInstance().getContentResolver(),
                FORCE_RGB_OUTPUT, value ? 1 : 0);
    }

    /**
     * A missing setting defaults to 0, and any value other than 1 reads as false.
     */
    public static boolean forceHdmiRgbOutput() {
        return Settings.System.getInt(DeviceControl.getInstance().getContentResolver(),
                FORCE_RGB_OUTPUT, 0) == 1;
    }
}
