package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppsPersistentData extends Data implements Parcelable {

    @SerializedName("apps")
    @Expose
    List<AppData2> appDataList;

    public List<AppData2> getAppDataList() {
        return appDataList;
    }

    public void setAppDataList(List<AppData2> appDataList) {
        this.appDataList = appDataList;
    }

    protected AppsPersistentData(Parcel in) {
        appDataList = in.createTypedArrayList(AppData2.CREATOR);
    }

    public static final Creator<AppsPersistentData> CREATOR = new Creator<AppsPersistentData>() {
        @Override
        public AppsPersistentData createFromParcel(Parcel in) {
            return new AppsPersistentData(in);
        }

        @Override
        public AppsPersistentData[] newArray(int size) {
            return new AppsPersistentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(appDataList);
    }
}
