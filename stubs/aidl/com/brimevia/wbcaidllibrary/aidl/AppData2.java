// Stand-in for the wbcaidllibrary interfaces (peer apps' library, not served): the parcelable AppData2 handed to
// ICallback.onResult2; parcelled as the app's models.AppData2: packageName, launchType, launchParameter.
package com.brimevia.wbcaidllibrary.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AppData2 implements Parcelable {

    private String packageName;
    private int launchType;
    private String launchParameter;

    public AppData2() {
    }

    protected AppData2(Parcel in) {
        packageName = in.readString();
        launchType = in.readInt();
        launchParameter = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getlaunchType() {
        return launchType;
    }

    public void setlaunchType(int launchType) {
        this.launchType = launchType;
    }

    public String getlaunchParameter() {
        return launchParameter;
    }

    public void setlaunchParameter(String launchParameter) {
        this.launchParameter = launchParameter;
    }

    public static final Creator<AppData2> CREATOR = new Creator<AppData2>() {
        @Override
        public AppData2 createFromParcel(Parcel in) {
            return new AppData2(in);
        }

        @Override
        public AppData2[] newArray(int size) {
            return new AppData2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(launchType);
        dest.writeString(launchParameter);
    }

    @Override
    public String toString() {
        return "AppData2{packageName='" + packageName + "', launchType=" + launchType
                + ", launchParameter='" + launchParameter + "'}";
    }
}
