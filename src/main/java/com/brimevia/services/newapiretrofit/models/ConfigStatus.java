/*
 * A Parcelable holder for two status flags and an integer interval, flattened to two bytes and an
 * int in a fixed order, with a JSON toString.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimevia.services.utils.GsonInstance;

public class ConfigStatus implements Parcelable {
    public static final Creator<ConfigStatus> CREATOR = new Creator<ConfigStatus>() {
        @Override
        public ConfigStatus createFromParcel(Parcel in) {
            return new ConfigStatus(in);
        }

        @Override
        public ConfigStatus[] newArray(int size) {
            return new ConfigStatus[size];
        }
    };
    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly as well as through the accessors.
     */
    boolean allowUserToDeleteStatusHistory;
    boolean shareDeviceLocation;
    int interval;

    /**
     * Mirrors writeToParcel: it reads two flag bytes, then the interval int. Any non-zero byte
     * reads back as true.
     */
    protected ConfigStatus(Parcel in) {
        allowUserToDeleteStatusHistory = in.readByte() != 0;
        shareDeviceLocation = in.readByte() != 0;
        interval = in.readInt();
    }

    public boolean isAllowUserToDeleteStatusHistory() {
        return allowUserToDeleteStatusHistory;
    }

    public void setAllowUserToDeleteStatusHistory(boolean allowUserToDeleteStatusHistory) {
        this.allowUserToDeleteStatusHistory = allowUserToDeleteStatusHistory;
    }

    public boolean isShareDeviceLocation() {
        return shareDeviceLocation;
    }

    public void setShareDeviceLocation(boolean shareDeviceLocation) {
        this.shareDeviceLocation = shareDeviceLocation;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as one byte, 1 for true and 0 for false. For example, true, false
        // and 30 become bytes 1 and 0, then int 30.
        dest.writeByte((byte) (allowUserToDeleteStatusHistory ? 1 : 0));
        dest.writeByte((byte) (shareDeviceLocation ? 1 : 0));
        dest.writeInt(interval);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
