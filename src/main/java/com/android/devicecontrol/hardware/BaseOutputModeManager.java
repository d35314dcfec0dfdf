/*
 * Shared hardware controls built on Android global settings and sysfs files. HDMI-CEC state is
 * read and written as 0/1 integers under four Settings.Global keys, and the power LED is switched
 * by writing "1" or "0" to a sysfs file. EDID fields are found by reading the EDID file as text
 * lines and returning what follows a fixed header. File paths come from protected getters that
 * subclasses may override; I/O failures are logged and turned into null or no action.
 */
package com.android.devicecontrol.hardware;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Base class of {@link IDroidlogic}. All of the shared features should put into this class.
 */
public abstract class BaseOutputModeManager implements IDroidlogic {
    private static final String TAG = "BaseOutputModeManager";
    private static final String HDMI_CEC_STATUS = "hdmi_control_enabled";
    private static final String HDMI_CEC_AUTO_STANDBY = "hdmi_control_auto_device_off_enabled";
    private static final String HDMI_CEC_AUTO_POWER_ON = "hdmi_control_auto_wakeup_enabled";
    private static final String HDMI_CEC_ARC = "hdmi_system_audio_control_enabled";
    private static final File EDID_PATH = new File("/sys/class/amhdmitx/amhdmitx0/edid");
    private static final File POWER_LED_PATH = new File("/sys/devices/aml_pm/led_test");

    protected final Context mContext;

    public BaseOutputModeManager(Context context) {
        mContext = context;
    }

    @Override
    public boolean getHdmiCecStatus() {
        // An unset key defaults to 0, so CEC counts as disabled until a value has been stored.
        return Settings.Global.getInt(
                mContext.getContentResolver(), HDMI_CEC_STATUS, 0) == 1;
    }

    @Override
    public void controlHdmiCec(boolean enabled, boolean autoStandby, boolean autoPowerOn,
                               boolean arc) {
        // All four keys are written on every call, each as 1 or 0; writing Settings.Global needs
        // the WRITE_SECURE_SETTINGS permission, or putInt throws SecurityException.
        Settings.Global.putInt(mContext.getContentResolver(), HDMI_CEC_STATUS, enabled ? 1 : 0);
        Settings.Global.putInt(mContext.getContentResolver(), HDMI_CEC_AUTO_STANDBY, autoStandby ? 1 : 0);
        Settings.Global.putInt(mContext.getContentResolver(), HDMI_CEC_AUTO_POWER_ON, autoPowerOn ? 1 : 0);
        Settings.Global.putInt(mContext.getContentResolver(), HDMI_CEC_ARC, arc ? 1 : 0);
    }

    @Override
    public void controlPowerLed(boolean enable) {
        try {
            // An IOException, such as a missing or read-only LED file, is only logged, so callers
            // cannot tell whether the LED changed.
            FileUtils.writeStringToFile(getPowerLedPath(), enable ? "1" : "0", "UTF-8");
        } catch (IOException e) {
            Log.d(TAG, "Cannot write LED status", e);
        }
    }

    protected File getEdidPath() {
        return EDID_PATH;
    }

    /**
     * Read the EDID file as lines of readable text.
     *
     * @return EDID in a list of strings
     */
    private List<String> getEdid() {
        try {
            // Any read failure yields an empty list rather than null.
            return FileUtils.readLines(getEdidPath(), "UTF-8");
        } catch (IOException e) {
            Log.d(TAG, "Cannot read EDID", e);
        }
        return new ArrayList<>();
    }

    /**
     * Get target EDID field.
     *
     * @param header of target EDID segment
     * @return EDID segment string
     */
    @Nullable
    protected String parseEdid(String header) {
        List<String> edid = getEdid();
        if (edid != null && !edid.isEmpty()) {
            for (String s : edid) {
                // Returns the first matching line with the header removed; e.g. header "Rx Brand
                // Name: " and line "Rx Brand Name: ABC" give "ABC". replace drops every occurrence
                // of the header in that line, and the result is null when no line matches or the
                // file could not be read.
                if (!TextUtils.isEmpty(s) && s.startsWith(header)) {
                    return s.replace(header, "");
                }
            }
        }
        return null;
    }

    /**
     * Get EDID manufacturer name
     *
     * @return manufacturer name.
     */
    @Override
    public String getEdidManufacturerName() {
        return parseEdid("Rx Brand Name: ");
    }

    /**
     * Get EDID product name
     *
     * @return product name.
     */
    @Override
    public String getEdidProductName() {
        return parseEdid("Rx Product Name: ");
    }

    /**
     * Get manufacture week
     *
     * @return manufacture week.
     */
    @Override
    public String getEdidManufactureWeek() {
        return parseEdid("Manufacture Week: ");
    }

    /**
     * Get manufacture year
     *
     * @return manufacture year.
     */
    @Override
    public String getEdidManufactureYear() {
        return parseEdid("Manufacture Year: ");
    }

    @Override
    public String getEdidProductCode() {
        // Always null in this class; a subclass has to override it to supply a value.
        return null;
    }

    @Override
    public String getEdidSerialNumber() {
        return null;
    }

    protected File getPowerLedPath() {
        return POWER_LED_PATH;
    }
}
