/*
 * Speed-test settings read by Gson: an enabled flag, an interval, a platform and server name, and
 * four URLs for download, upload, ping and IP lookup. The public no-arg constructor lets Gson
 * leave absent keys at false, 0 or null. As a Parcelable it keeps one layout in both directions: a
 * flag byte, the interval int, then the six strings in declaration order.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpeedTest implements Parcelable {

    @SerializedName("enabled")
    @Expose
    private boolean enabled;
    /**
     * Being a primitive int, a missing or null "interval" key leaves it at 0, which cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("interval")
    @Expose
    private int interval;
    @SerializedName("platform")
    @Expose
    private String platform;
    @SerializedName("server")
    @Expose
    private String server;
    @SerializedName("dlURL")
    @Expose
    private String dlURL;
    @SerializedName("ulURL")
    @Expose
    private String ulURL;
    @SerializedName("pingURL")
    @Expose
    private String pingURL;
    @SerializedName("getIpURL")
    @Expose
    private String getIpURL;

    public SpeedTest() {
    }

    /**
     * Reads back exactly what writeToParcel wrote. The strings must stay in the order platform,
     * server, dlURL, ulURL, pingURL, getIpURL, because Parcel strings carry no names and a swap
     * would silently assign a URL to the wrong field.
     */
    protected SpeedTest(Parcel in) {
        enabled = in.readByte() != 0;
        interval = in.readInt();
        platform = in.readString();
        server = in.readString();
        dlURL = in.readString();
        ulURL = in.readString();
        pingURL = in.readString();
        getIpURL = in.readString();
    }

    /**
     * @return The enabled
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return The interval
     */
    public int getInterval() {
        return interval;
    }

    /**
     * @param interval The interval
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * @return The platform
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * @param platform The platform
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * @return The server
     */
    public String getServer() {
        return server;
    }

    /**
     * @param server The server
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * @return The dlURL
     */
    public String getDlURL() {
        return dlURL;
    }

    /**
     * @param dlURL The dlURL
     */
    public void setDlURL(String dlURL) {
        this.dlURL = dlURL;
    }

    /**
     * @return The ulURL
     */
    public String getUlURL() {
        return ulURL;
    }

    /**
     * @param ulURL The ulURL
     */
    public void setUlURL(String ulURL) {
        this.ulURL = ulURL;
    }

    /**
     * @return The pingURL
     */
    public String getPingURL() {
        return pingURL;
    }

    /**
     * @param pingURL The pingURL
     */
    public void setPingURL(String pingURL) {
        this.pingURL = pingURL;
    }

    /**
     * @return The getIpURL
     */
    public String getGetIpURL() {
        return getIpURL;
    }

    /**
     * @param getIpURL The getIpURL
     */
    public void setGetIpURL(String getIpURL) {
        this.getIpURL = getIpURL;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enabled flag becomes byte 1 or 0 and the interval is written as a plain int, so
        // neither needs a null marker. The strings may be null, and writeString keeps that null
        // for readString.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(interval);
        dest.writeString(platform);
        dest.writeString(server);
        dest.writeString(dlURL);
        dest.writeString(ulURL);
        dest.writeString(pingURL);
        dest.writeString(getIpURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SpeedTest> CREATOR = new Parcelable.Creator<SpeedTest>() {
        @Override
        public SpeedTest createFromParcel(Parcel in) {
            return new SpeedTest(in);
        }

        @Override
        public SpeedTest[] newArray(int size) {
            return new SpeedTest[size];
        }
    };
}
