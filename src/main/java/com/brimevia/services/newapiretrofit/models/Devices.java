/*
 * Carries paired and available device counts and a device-type string, bound by Gson from the
 * snake_case keys in the SerializedName annotations. toString renders the object back to JSON
 * through the shared Gson instance.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Devices {

    /**
     * Missing keys leave the int counts at 0, so an absent count cannot be told apart from a
     * reported 0.
     */
    @SerializedName("paired_devices")
    private int pairedDevices;

    @SerializedName("available_devices")
    private int availableDevices;

    @SerializedName("device_types")
    private String deviceTypes;

    public void setPairedDevices(int pairedDevices){
        this.pairedDevices = pairedDevices;
    }

    public int getPairedDevices(){
        return pairedDevices;
    }

    public void setAvailableDevices(int availableDevices){
        this.availableDevices = availableDevices;
    }

    public int getAvailableDevices(){
        return availableDevices;
    }

    public void setDeviceTypes(String deviceTypes){
        this.deviceTypes = deviceTypes;
    }

    public String getDeviceTypes(){
        return deviceTypes;
    }

    @Override
    public String toString(){
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
