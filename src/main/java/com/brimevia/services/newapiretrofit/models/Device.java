/*
 * Holds a device's release cycle (number and label), lock flag, debug mode and debugging flag in a
 * mutable bean. It is passed between Android components as a Parcelable, and toString prints it as
 * JSON through the shared Gson instance. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them: int, string, byte, string, byte. Changing one side without the
 * other shifts every later field.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimevia.services.utils.GsonInstance;

public class Device implements Parcelable {
    int releaseCycle;
    String releaseCycleLabel;
    boolean isLocked;
    String debugMode;
    boolean isDebugging;

    /**
     * The framework rebuilds instances through this public static field, which must be named
     * CREATOR; it delegates to the protected parcel constructor.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Leaves every field at its Java default (0, null, false) until setters or a deserializer fill
     * them in.
     */
    public Device() {
    }


    /**
     * Restores a Device entity from a parcel
     *
     * @param in a parcelable object
     */
    protected Device(Parcel in) {
        this.releaseCycle = in.readInt();
        this.releaseCycleLabel = in.readString();
        // A boolean travels as one byte, and any nonzero byte reads back as true, so it matches
        // the 1 or 0 written by writeToParcel.
        this.isLocked = in.readByte() != 0;
        this.debugMode = in.readString();
        this.isDebugging = in.readByte() != 0;
    }

    public int getReleaseCycle() {
        return releaseCycle;
    }

    public void setReleaseCycle(int releaseCycle) {
        this.releaseCycle = releaseCycle;
    }

    public String getReleaseCycleLabel() {
        return releaseCycleLabel;
    }

    public void setReleaseCycleLabel(String releaseCycleLabel) {
        this.releaseCycleLabel = releaseCycleLabel;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(String debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Used to determine if
     * debugging feature is enabled
     *
     * @return true, if is debugging feature is enabled <br />
     * false, if is debugging feature is disabled
     */
    public boolean isDebugging() {
        return isDebugging;
    }

    public void setDebugging(boolean debugging) {
        isDebugging = debugging;
    }

    @Override
    public String toString() {
        // Serializes through the shared Gson instance rather than concatenating strings, so new
        // fields appear in the output without editing this method.
        return GsonInstance.getInstance().getGson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.releaseCycle);
        dest.writeString(this.releaseCycleLabel);
        // true is written as 1 and false as 0, keeping the same position in the sequence that the
        // parcel constructor reads.
        dest.writeByte((byte) (this.isLocked ? 1 : 0));
        dest.writeString(this.debugMode);
        dest.writeByte((byte) (this.isDebugging ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
