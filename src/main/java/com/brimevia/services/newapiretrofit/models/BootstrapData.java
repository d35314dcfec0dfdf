package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimevia.services.utils.GsonInstance;

public class BootstrapData implements Parcelable {
    private UiData ui;
    ConfigDataNew configs;
    private Device device;

    public UiData getUi() {
        return ui;
    }

    public void setUi(UiData ui) {
        this.ui = ui;
    }


    public ConfigDataNew getConfigs() {
        return configs;
    }

    public void setConfigs(ConfigDataNew configs) {
        this.configs = configs;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    protected BootstrapData(Parcel in) {
        configs = in.readParcelable(ConfigDataNew.class.getClassLoader());
        ui = in.readParcelable(UiData.class.getClassLoader());
        device = in.readParcelable(Device.class.getClassLoader());
    }

    public static final Creator<BootstrapData> CREATOR = new Creator<BootstrapData>() {
        @Override
        public BootstrapData createFromParcel(Parcel in) {
            return new BootstrapData(in);
        }

        @Override
        public BootstrapData[] newArray(int size) {
            return new BootstrapData[size];
        }
    };

    @Override
    public String toString(){
        return GsonInstance.getInstance().getGson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(configs,flags);
        dest.writeParcelable(ui,flags);
        dest.writeParcelable(device,flags);
    }
}
