/*
 * Security section of a device report, bound by Gson to snake_case keys such as "is_rooted",
 * "has_bootloader_unlocked", "usb_debug_mode_enabled" and "developer_mode_enabled", plus nested
 * hdcp, drm and mediacas objects. Boolean keys absent from the JSON leave their fields false.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Security {
    @SerializedName("is_rooted")
    private boolean isRooted;
    @SerializedName("hdcp")
    private Hdcp hdcp;
    @SerializedName("drm")
    private Drm drm;
    @SerializedName("mediacas")
    private Mediacas mediacas;
    @SerializedName("has_bootloader_unlocked")
    private boolean hasBootloaderUnlocked;
    /**
     * The JSON key names USB debugging while the field and its accessors say debug mode; the
     * "usb_debug_mode_enabled" value is read through isDebugModeEnabled.
     */
    @SerializedName("usb_debug_mode_enabled")
    private boolean isDebugModeEnabled;
    @SerializedName("developer_mode_enabled")
    private boolean isDeveloperModeEnabled;

    public boolean isDebugModeEnabled() {
        return isDebugModeEnabled;
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        isDebugModeEnabled = debugModeEnabled;
    }

    public boolean isRooted() {
        return isRooted;
    }

    public void setRooted(boolean rooted) {
        isRooted = rooted;
    }

    public boolean isDeveloperModeEnabled() {
        return isDeveloperModeEnabled;
    }

    public void setDeveloperModeEnabled(boolean developerModeEnabled) {
        isDeveloperModeEnabled = developerModeEnabled;
    }

    /**
     * setIsRooted and isIsRooted read and write the same isRooted field as setRooted and isRooted,
     * so either pair can be used and they always agree.
     */
    public void setIsRooted(boolean isRooted) {
        this.isRooted = isRooted;
    }

    public boolean isIsRooted() {
        return isRooted;
    }

    public void setHdcp(Hdcp hdcp) {
        this.hdcp = hdcp;
    }

    public Hdcp getHdcp() {
        return hdcp;
    }

    public void setDrm(Drm drm) {
        this.drm = drm;
    }

    public Drm getDrm() {
        return drm;
    }

    public void setMediacas(Mediacas mediacas) {
        this.mediacas = mediacas;
    }

    public Mediacas getMediacas() {
        return mediacas;
    }

    public void setHasBootloaderUnlocked(boolean hasBootloaderUnlocked) {
        this.hasBootloaderUnlocked = hasBootloaderUnlocked;
    }

    public boolean isHasBootloaderUnlocked() {
        return hasBootloaderUnlocked;
    }

    @Override
    public String toString() {
        // The text uses the JSON key names rather than field names, and it does not include the
        // debug and developer mode flags.
        return
                "Security{" +
                        "is_rooted = '" + isRooted + '\'' +
                        ",hdcp = '" + hdcp + '\'' +
                        ",drm = '" + drm + '\'' +
                        ",mediacas = '" + mediacas + '\'' +
                        ",has_bootloader_unlocked = '" + hasBootloaderUnlocked + '\'' +
                        "}";
    }
}
