package com.brimevia.services.newapiretrofit.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

import java.util.List;

/**
 * Per-app configurations, forwarded as JSON to the apps that ask for them
 * (each entry is kept as sent by the backend: package, key, value).
 */
public class AppConfigs {

    @SerializedName("apps")
    @Expose
    private List<JsonObject> apps;

    public List<JsonObject> getApps() {
        return apps;
    }

    public void setApps(List<JsonObject> apps) {
        this.apps = apps;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
