package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class PermissionsItem {

    @SerializedName("id")
    private String id;

    @SerializedName("is_enabled")
    private boolean isEnabled;

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setIsEnabled(boolean isEnabled){
        this.isEnabled = isEnabled;
    }

    public boolean getIsEnabled(){
        return isEnabled;
    }

    @Override
    public String toString(){
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
