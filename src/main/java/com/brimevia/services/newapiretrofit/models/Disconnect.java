/*
 * Holds disconnect settings (a grace period, a lock flag and a timeout), read from JSON by Gson
 * and passed between Android components as a Parcelable. @Expose matters only when the Gson
 * instance is built to skip fields that lack it. Both the parcel constructor and writeToParcel use
 * the order int, byte, int.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Disconnect implements Parcelable {


    /**
     * The JSON key is camel-case gracePeriod while the field is all lower case; renaming the field
     * leaves the key unchanged.
     */
    @Expose
    @SerializedName("gracePeriod")
    private int graceperiod;

    @Expose
    @SerializedName("lock")
    private boolean lock;

    @Expose
    @SerializedName("timeout")
    private int timeout;

    /**
     * Reads graceperiod, lock and timeout in the same sequence writeToParcel writes them, and the
     * lock byte is true for any nonzero value.
     */
    protected Disconnect(Parcel in) {
        graceperiod = in.readInt();
        lock = in.readByte() != 0;
        timeout = in.readInt();
    }

    public static final Creator<Disconnect> CREATOR = new Creator<Disconnect>() {
        @Override
        public Disconnect createFromParcel(Parcel in) {
            return new Disconnect(in);
        }

        @Override
        public Disconnect[] newArray(int size) {
            return new Disconnect[size];
        }
    };

    public int getGraceperiod() {
        return graceperiod;
    }

    public void setGraceperiod(int graceperiod) {
        this.graceperiod = graceperiod;
    }

    public boolean getLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(graceperiod);
        dest.writeByte((byte) (lock ? 1 : 0));
        dest.writeInt(timeout);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
