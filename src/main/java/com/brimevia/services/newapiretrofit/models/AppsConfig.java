package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AppsConfig  extends Property implements Parcelable {

    boolean updateOnly;

    public boolean isUpdateOnly() {
        return updateOnly;
    }

    public void setUpdateOnly(boolean updateOnly) {
        this.updateOnly = updateOnly;
    }

    protected AppsConfig(Parcel in) {
        super(in);
        updateOnly = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeByte((byte) (updateOnly ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppsConfig> CREATOR = new Creator<AppsConfig>() {
        @Override
        public AppsConfig createFromParcel(Parcel in) {
            return new AppsConfig(in);
        }

        @Override
        public AppsConfig[] newArray(int size) {
            return new AppsConfig[size];
        }
    };
}
