package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppData implements Parcelable {

    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("versionCode")
    @Expose
    private String versionCode;
    @SerializedName("versionName")
    @Expose
    private String versionName;
    @SerializedName("apkPath")
    @Expose
    private String apkPath;

    public AppData() {
    }

    protected AppData(Parcel in) {
        packageName = in.readString();
        versionCode = in.readString();
        versionName = in.readString();
        apkPath = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public static final Creator<AppData> CREATOR = new Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel in) {
            return new AppData(in);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(versionCode);
        dest.writeString(versionName);
        dest.writeString(apkPath);
    }

    @Override
    public String toString() {
        return "AppData{" +
                "packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", apkPath='" + apkPath + '\'' +
                '}';
    }
}
