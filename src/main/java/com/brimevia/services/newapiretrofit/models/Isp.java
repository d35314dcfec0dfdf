package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Isp {

    @SerializedName("name")
    private String name;

    @SerializedName("time_zone")
    private String timeZone;

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setTimeZone(String timeZone){
        this.timeZone = timeZone;
    }

    public String getTimeZone(){
        return timeZone;
    }

    @Override
    public String toString(){
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
