package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

import java.util.List;

public class RomResponse {

    @SerializedName("roms")
    @Expose
    private List<Rom> roms;

    public List<Rom> getRoms() {
        return roms;
    }

    public void setRoms(List<Rom> roms) {
        this.roms = roms;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
