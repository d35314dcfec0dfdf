/*
 * Holds boot time, battery level and uptime from the boot_time, battery_level and up_time JSON
 * keys. The two time values are long, so counts above Integer.MAX_VALUE fit. Their unit is
 * whatever the JSON carries, since nothing here converts them. toString prints all three values
 * under their key names.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Power {
    @SerializedName("boot_time")
    private long bootTime;

    @SerializedName("battery_level")
    private int batteryLevel;

    @SerializedName("up_time")
    private long upTime;

    public void setBootTime(long bootTime){
        this.bootTime = bootTime;
    }

    public long getBootTime(){
        return bootTime;
    }

    public void setBatteryLevel(int batteryLevel){
        this.batteryLevel = batteryLevel;
    }

    public int getBatteryLevel(){
        return batteryLevel;
    }

    public void setUpTime(long upTime){
        this.upTime = upTime;
    }

    public long getUpTime(){
        return upTime;
    }

    @Override
    public String toString(){
        return
                "Power{" +
                        "boot_time = '" + bootTime + '\'' +
                        ",battery_level = '" + batteryLevel + '\'' +
                        ",up_time = '" + upTime + '\'' +
                        "}";
    }
}
