package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class MaintenanceData implements Parcelable {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    @Expose
    @SerializedName("includeApps")
    private boolean includeApps;

    @Expose
    @SerializedName("includeOTAForce")
    private boolean includeOTAForce;

    /** ISO-8601 date time, start of the maintenance window */
    @Expose
    @SerializedName("startTime")
    private String startTime;

    /** ISO-8601 date time, end of the maintenance window */
    @Expose
    @SerializedName("endTime")
    private String endTime;

    public MaintenanceData() {
    }

    protected MaintenanceData(Parcel in) {
        enabled = in.readByte() != 0;
        includeApps = in.readByte() != 0;
        includeOTAForce = in.readByte() != 0;
        startTime = in.readString();
        endTime = in.readString();
    }

    public static final Creator<MaintenanceData> CREATOR = new Creator<MaintenanceData>() {
        @Override
        public MaintenanceData createFromParcel(Parcel in) {
            return new MaintenanceData(in);
        }

        @Override
        public MaintenanceData[] newArray(int size) {
            return new MaintenanceData[size];
        }
    };

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isIncludeApps() {
        return includeApps;
    }

    public void setIncludeApps(boolean includeApps) {
        this.includeApps = includeApps;
    }

    public boolean isIncludeOTAForce() {
        return includeOTAForce;
    }

    public void setIncludeOTAForce(boolean includeOTAForce) {
        this.includeOTAForce = includeOTAForce;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (includeApps ? 1 : 0));
        dest.writeByte((byte) (includeOTAForce ? 1 : 0));
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
