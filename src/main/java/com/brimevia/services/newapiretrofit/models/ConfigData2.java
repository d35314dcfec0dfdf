package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class ConfigData2 {

    @Expose
    @SerializedName("releaseData")
    ReleaseData releaseData;

    @Expose
    @SerializedName("configData")
    ConfigData configData;

    public ReleaseData getReleaseData() {
        return releaseData;
    }

    public void setReleaseData(ReleaseData releaseData) {
        this.releaseData = releaseData;
    }

    public DataSync getDataSync() {
        return dataSync;
    }

    public void setDataSync(DataSync dataSync) {
        this.dataSync = dataSync;
    }

    @Expose
    @SerializedName("dataSync")
    DataSync dataSync;

    public ConfigData getConfigData() {
        return configData;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }



    @Override
    public String toString(){
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
