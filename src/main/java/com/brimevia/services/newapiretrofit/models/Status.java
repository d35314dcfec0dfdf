/*
 * Top-level device status report collecting location, identification, sound, resources, power,
 * security, apps, display, network and bluetooth sections, each bound by Gson to the lower-case
 * key of the same name. It has no logic beyond accessors. Its toString turns the whole object back
 * into JSON through the shared Gson from GsonInstance, so the output follows that instance's
 * settings for naming, nulls and exclusions.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Status {
    @SerializedName("location")
    private Location location;
    @SerializedName("identification")
    private Identification identification;
    @SerializedName("sound")
    private Sound sound;
    @SerializedName("resources")
    private Resources resources;
    @SerializedName("power")
    private Power power;
    @SerializedName("security")
    private Security security;
    @SerializedName("apps")
    private Apps apps;
    @SerializedName("display")
    private Display display;
    @SerializedName("network")
    private Network network;
    @SerializedName("bluetooth")
    private Bluetooth bluetooth;

    public void setSecurity(Security security) {
        this.security = security;
    }

    public Security getSecurity() {
        return security;
    }

    public void setIdentification(Identification identification) {
        this.identification = identification;
    }

    public Identification getIdentification() {
        return identification;
    }

    public void setBluetooth(Bluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    public Bluetooth getBluetooth() {
        return bluetooth;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public Display getDisplay() {
        return display;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public Sound getSound() {
        return sound;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public Resources getResources() {
        return resources;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setPower(Power power) {
        this.power = power;
    }

    public Power getPower() {
        return power;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }

    public void setApps(Apps apps) {
        this.apps = apps;
    }

    public Apps getApps() {
        return apps;
    }

    @Override
    public String toString() {
        // Nested sections are serialized by Gson too rather than through their own toString
        // methods, so the text is JSON using the serialized key names, for example "is_rooted"
        // inside "security". Whether null sections appear depends on whether that Gson instance
        // serializes nulls.
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
