package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class PushNew implements Parcelable {

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    @Expose
    @SerializedName("platform")
    private String platform;

    public PushNew() {
    }

    protected PushNew(Parcel in) {
        enabled = in.readByte() != 0;
        platform = in.readString();
    }

    public static final Creator<PushNew> CREATOR = new Creator<PushNew>() {
        @Override
        public PushNew createFromParcel(Parcel in) {
            return new PushNew(in);
        }

        @Override
        public PushNew[] newArray(int size) {
            return new PushNew[size];
        }
    };

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return "pushy" or "firebase"
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(platform);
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
