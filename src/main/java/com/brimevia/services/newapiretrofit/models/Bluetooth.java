package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Bluetooth {

    @SerializedName("connection")
    private Connection connection;

    @SerializedName("devices")
    private Devices devices;

    public void setConnection(Connection connection){
        this.connection = connection;
    }

    public Connection getConnection(){
        return connection;
    }

    public void setDevices(Devices devices){
        this.devices = devices;
    }

    public Devices getDevices(){
        return devices;
    }

    @Override
    public String toString(){
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
