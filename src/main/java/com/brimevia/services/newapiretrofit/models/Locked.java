package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Locked {

    @Expose
    @SerializedName("isLocked")
    private boolean isLocked;

    public boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
