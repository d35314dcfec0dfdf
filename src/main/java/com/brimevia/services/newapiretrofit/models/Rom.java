/*
 * Describes a ROM build: status, build, path, release notes, build number and two flags read from
 * the JSON keys "force" and "wipe". Gson fills it through the public no-arg constructor, and it
 * travels between components as a Parcelable. writeToParcel and the Parcel constructor share one
 * fixed layout: a presence byte for status, an optional int, four strings in the order build,
 * path, releaseNotes, buildNumber, then one byte each for forceUpdate and wipeData.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rom implements Parcelable {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("build")
    @Expose
    private String build;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("releaseNotes")
    @Expose
    private String releaseNotes;
    @SerializedName("buildNumber")
    @Expose
    private String buildNumber;

    /**
     * Only a "force" key fills this field; a JSON key spelled "forceUpdate" would not bind to it.
     * The same holds for "wipe" and wipeData below.
     */
    @SerializedName("force")
    @Expose
    private boolean forceUpdate;
    @SerializedName("wipe")
    @Expose
    private boolean wipeData;

    public Rom() {
    }

    /**
     * A 0 byte means status was null and no int follows; otherwise the int is read. Skipping this
     * check would shift every later string by four bytes.
     */
    protected Rom(Parcel in) {
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        build = in.readString();
        path = in.readString();
        releaseNotes = in.readString();
        buildNumber = in.readString();
        forceUpdate = in.readByte() != 0;
        wipeData = in.readByte() != 0;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isWipeData() {
        return wipeData;
    }

    public void setWipeData(boolean wipeData) {
        this.wipeData = wipeData;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The build
     */
    public String getBuild() {
        return build;
    }

    /**
     * @param build The build
     */
    public void setBuild(String build) {
        this.build = build;
    }

    /**
     * @return The path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path The path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return The releaseNotes
     */
    public String getReleaseNotes() {
        return releaseNotes;
    }

    /**
     * @param releaseNotes The releaseNotes
     */
    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    @Override
    public String toString() {
        return "Rom{" +
                "status=" + status +
                ", build='" + build + '\'' +
                ", path='" + path + '\'' +
                ", releaseNotes='" + releaseNotes + '\'' +
                ", buildNumber='" + buildNumber + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", wipeData=" + wipeData +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For status 2 the parcel starts with byte 1 and then int 2. For null it starts with byte
        // 0 alone, which the Parcel constructor turns back into null.
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        dest.writeString(build);
        dest.writeString(path);
        dest.writeString(releaseNotes);
        dest.writeString(buildNumber);
        // The flags are written last, as 1 for true and 0 for false, matching the final two reads
        // in the Parcel constructor.
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeByte((byte) (wipeData ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Rom> CREATOR = new Parcelable.Creator<Rom>() {
        @Override
        public Rom createFromParcel(Parcel in) {
            return new Rom(in);
        }

        @Override
        public Rom[] newArray(int size) {
            return new Rom[size];
        }
    };
}
