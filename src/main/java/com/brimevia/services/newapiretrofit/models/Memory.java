/*
 * Holds total, used and free memory as ints from the JSON keys of the same names. Each value is
 * stored as sent, nothing checks that used plus free equals total, and a missing key reads as 0.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Memory{
    @SerializedName("total")
    private int total;

    @SerializedName("used")
    private int used;

    @SerializedName("free")
    private int free;

    public void setTotal(int total){
        this.total = total;
    }

    public int getTotal(){
        return total;
    }

    public void setUsed(int used){
        this.used = used;
    }

    public int getUsed(){
        return used;
    }

    public void setFree(int free){
        this.free = free;
    }

    public int getFree(){
        return free;
    }

    @Override
    public String toString(){
        return
                "Memory{" +
                        "total = '" + total + '\'' +
                        ",used = '" + used + '\'' +
                        ",free = '" + free + '\'' +
                        "}";
    }
}
