package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class ConfigData {

    @SerializedName("self")
    @Expose
    private Property self;
    @SerializedName("ota")
    @Expose
    private Property ota;
    @SerializedName("status")
    @Expose
    private Property status;
    @SerializedName("help")
    @Expose
    private Property help;
    @SerializedName("apps")
    @Expose
    private AppsConfig apps;
    @Expose
    @SerializedName("analytics")
    private Analytic analytics;
    @Expose
    @SerializedName("speedTest")
    private SpeedTest speedtest;
    @Expose
    @SerializedName("push")
    private Push push;
    @SerializedName("maintenance")
    private MaintenanceData maintenanceData;

    @Expose
    @SerializedName("disconnect")
    private Disconnect disconnect;

    @Expose
    @SerializedName("remote")
    private Remote remote;



    public Property getSelf() {
        return self;
    }

    public void setSelf(Property self) {
        this.self = self;
    }

    public Property getOta() {
        return ota;
    }

    public void setOta(Property ota) {
        this.ota = ota;
    }

    public Property getStatus() {
        return status;
    }

    public void setStatus(Property status) {
        this.status = status;
    }

    @SerializedName("lock")
    private Property lock;

    public void setLock(Property lock) {
        this.lock = lock;
    }

    public Property getLock() {
        return lock;
    }


    public Property getHelp() {
        return help;
    }

    public void setHelp(Property help) {
        this.help = help;
    }

    public AppsConfig getApps() {
        return apps;
    }

    public void setApps(AppsConfig apps) {
        this.apps = apps;
    }

    public Analytic getAnalytics() {
        return analytics;
    }

    public void setAnalytics(Analytic analytics) {
        this.analytics = analytics;
    }

    public SpeedTest getSpeedtest() {
        return speedtest;
    }

    public void setSpeedtest(SpeedTest speedtest) {
        this.speedtest = speedtest;
    }

    public Push getPush() {
        return push;
    }

    public void setPush(Push push) {
        this.push = push;
    }

    public MaintenanceData getMaintenanceData() {
        return maintenanceData;
    }

    public void setMaintenanceData(MaintenanceData maintenanceData) {
        this.maintenanceData = maintenanceData;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }

    public Disconnect getDisconnect() {
        return disconnect;
    }

    public void setDisconnect(Disconnect disconnect) {
        this.disconnect = disconnect;
    }

    public Remote getRemote() {
        return remote;
    }

    public void setRemote(Remote remote) {
        this.remote = remote;
    }
}
