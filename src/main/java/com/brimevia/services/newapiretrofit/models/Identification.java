/*
 * Carries device identification strings (model, device name, kernel version, MAC address, build
 * number, serial number and Android version), mapped by Gson from the JSON keys in the
 * annotations. Every field is a String, so each absent key reads back as null and callers must
 * check before using a value.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Identification {


    /**
     * Bound to the plain key model, without the snake_case prefix pattern used by the other keys.
     */
    @SerializedName("model")
    private String model;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("kernel_version")
    private String kernelVersion;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("build_number")
    private String buildNumber;

    @SerializedName("serial_number")
    private String serialNumber;

    /**
     * Stored as text exactly as received; no numeric API level is derived from it.
     */
    @SerializedName("android_version")
    private String androidVersion;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setKernelVersion(String kernelVersion){
        this.kernelVersion = kernelVersion;
    }

    public String getKernelVersion(){
        return kernelVersion;
    }

    public void setMacAddress(String macAddress){
        this.macAddress = macAddress;
    }

    public String getMacAddress(){
        return macAddress;
    }

    public void setBuildNumber(String buildNumber){
        this.buildNumber = buildNumber;
    }

    public String getBuildNumber(){
        return buildNumber;
    }

    public void setSerialNumber(String serialNumber){
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber(){
        return serialNumber;
    }

    public void setAndroidVersion(String androidVersion){
        this.androidVersion = androidVersion;
    }

    public String getAndroidVersion(){
        return androidVersion;
    }

    @Override
    public String toString(){
        // Prints five of the seven fields; model and deviceName are left out of this string even
        // when set.
        return
                "Identification{" +
                        "kernel_version = '" + kernelVersion + '\'' +
                        ",mac_address = '" + macAddress + '\'' +
                        ",build_number = '" + buildNumber + '\'' +
                        ",serial_number = '" + serialNumber + '\'' +
                        ",android_version = '" + androidVersion + '\'' +
                        "}";
    }
}
