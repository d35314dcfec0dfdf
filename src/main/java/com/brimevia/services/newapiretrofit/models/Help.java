package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Help implements Parcelable {

    @Expose
    @SerializedName("shareAppInstallsWithStatusReport")
    private boolean shareAppInstallsWithStatusReport;

    @Expose
    @SerializedName("allowUserToDisableStatusReport")
    private boolean allowUserToDisableStatusReport;

    public Help() {
    }

    protected Help(Parcel in) {
        shareAppInstallsWithStatusReport = in.readByte() != 0;
        allowUserToDisableStatusReport = in.readByte() != 0;
    }

    public static final Creator<Help> CREATOR = new Creator<Help>() {
        @Override
        public Help createFromParcel(Parcel in) {
            return new Help(in);
        }

        @Override
        public Help[] newArray(int size) {
            return new Help[size];
        }
    };

    public boolean isShareAppInstallsWithStatusReport() {
        return shareAppInstallsWithStatusReport;
    }

    public void setShareAppInstallsWithStatusReport(boolean shareAppInstallsWithStatusReport) {
        this.shareAppInstallsWithStatusReport = shareAppInstallsWithStatusReport;
    }

    public boolean isAllowUserToDisableStatusReport() {
        return allowUserToDisableStatusReport;
    }

    public void setAllowUserToDisableStatusReport(boolean allowUserToDisableStatusReport) {
        this.allowUserToDisableStatusReport = allowUserToDisableStatusReport;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (shareAppInstallsWithStatusReport ? 1 : 0));
        dest.writeByte((byte) (allowUserToDisableStatusReport ? 1 : 0));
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
