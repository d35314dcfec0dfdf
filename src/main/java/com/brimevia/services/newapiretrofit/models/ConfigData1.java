package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

import java.util.List;

public class ConfigData1 extends Data {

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
    private Property apps;
    @Expose
    @SerializedName("analytics")
    private Analytic analytics;
    @Expose
    @SerializedName("speedtest")
    private SpeedTest speedtest;
    @Expose
    @SerializedName("push")
    private Push push;

    @Expose
    @SerializedName("disconnect")
    private Disconnect disconnect;

    @Expose
    @SerializedName("remote")
    private Remote remote;

    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


    @Expose
    @SerializedName("supportEmail")
    private String supportEmail;
    @Expose
    @SerializedName("supportContactNumber")
    private String supportContactNumber;
    @Expose
    @SerializedName("supportContactNumberAbroad")
    private String supportContactNumberAbroad;

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getSupportContactNumber() {
        return supportContactNumber;
    }

    public void setSupportContactNumber(String supportContactNumber) {
        this.supportContactNumber = supportContactNumber;
    }

    public String getSupportContactNumberAbroad() {
        return supportContactNumberAbroad;
    }

    public void setSupportContactNumberAbroad(String supportContactNumberAbroad) {
        this.supportContactNumberAbroad = supportContactNumberAbroad;
    }

    @Expose
    @SerializedName("faqUrl")
    private String faqUrl;

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    @Expose
    @SerializedName("tcUrl")
    private String tcUrl;

    public String getTcUrl() {
        return tcUrl;
    }

    public void setTcUrl(String tcUrl) {
        this.tcUrl = tcUrl;
    }


    @Expose
    @SerializedName("userManualUrl")
    private String userManualUrl;

    public String getUserManualUrl() {
        return userManualUrl;
    }

    public void setUserManualUrl(String userManualUrl) {
        this.userManualUrl = userManualUrl;
    }

    @Expose
    @SerializedName("earlyPrograms")
    private List<String> earlyPrograms = null;

    public List<String> getEarlyPrograms() {
        return earlyPrograms;
    }

    public void setEarlyPrograms(List<String> earlyPrograms) {
        this.earlyPrograms = earlyPrograms;
    }

    @Expose
    @SerializedName("remoteSupportEnabled")
    private Boolean remoteSupportEnabled;

    public Boolean getRemoteSupportEnabled() {
        return remoteSupportEnabled;
    }

    public void setRemoteSupportEnabled(Boolean remoteSupportEnabled) {
        this.remoteSupportEnabled = remoteSupportEnabled;
    }

    @Expose
    @SerializedName("remoteSupportConsentRequired")
    private Boolean remoteSupportConsentRequired;

    public Boolean getRemoteSupportConsentRequired() {
        return remoteSupportConsentRequired;
    }

    public void setRemoteSupportConsentRequired(Boolean remoteSupportConsentRequired) {
        this.remoteSupportConsentRequired = remoteSupportConsentRequired;
    }

    @Expose
    @SerializedName("remoteSupportShowToasts")
    private Boolean remoteSupportShowToasts;

    public Boolean getRemoteSupportShowToasts() {
        return remoteSupportShowToasts;
    }

    public void setRemoteSupportShowToasts(Boolean remoteSupportShowToasts) {
        this.remoteSupportShowToasts = remoteSupportShowToasts;
    }


    public List<HelpVideo> getHelpVideos() {
        return helpVideos;
    }

    public void setHelpVideos(List<HelpVideo> helpVideos) {
        this.helpVideos = helpVideos;
    }

    @Expose
    @SerializedName("helpVideos")
    private List<HelpVideo> helpVideos = null;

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

    public Property getHelp() {
        return help;
    }

    public void setHelp(Property help) {
        this.help = help;
    }

    public Property getApps() {
        return apps;
    }

    public void setApps(Property apps) {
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
