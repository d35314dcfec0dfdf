/*
 * Holds two AppData entries, keyed "deviceControl" and "ota" in the JSON, alongside whatever Data
 * provides. Unlike the Parcelable models it is only a Gson holder, and toString prints both
 * entries through AppData's own toString.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelfUpdateData extends Data {
    @SerializedName("deviceControl")
    @Expose
    private AppData deviceControl;
    @SerializedName("ota")
    @Expose
    private AppData ota;

    /**
     * Either entry prints as null when its key was absent from the JSON.
     */
    @Override
    public String toString() {
        return "SelfUpdateData{" +
                "deviceControl=" + deviceControl +
                ", ota=" + ota +
                '}';
    }

    /**
     *
     * @return
     * The deviceControl
     */
    public AppData getDeviceControl() {
        return deviceControl;
    }

    /**
     *
     * @param deviceControl
     * The deviceControl
     */
    public void setDeviceControl(AppData deviceControl) {
        this.deviceControl = deviceControl;
    }

    /**
     *
     * @return
     * The ota
     */
    public AppData getOta() {
        return ota;
    }

    /**
     *
     * @param ota
     * The ota
     */
    public void setOta(AppData ota) {
        this.ota = ota;
    }

}
