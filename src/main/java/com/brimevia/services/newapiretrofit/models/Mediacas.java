/*
 * Holds a support flag and a type string bound from the is_supported and type JSON keys. Missing
 * keys leave false and null. toString prints both values under their key names.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Mediacas {
    @SerializedName("is_supported")
    private boolean isSupported;

    @SerializedName("type")
    private String type;

    public void setIsSupported(boolean isSupported){
        this.isSupported = isSupported;
    }

    public boolean isIsSupported(){
        return isSupported;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getType(){
        return type;
    }

    @Override
    public String toString(){
        return
                "Mediacas{" +
                        "is_supported = '" + isSupported + '\'' +
                        ",type = '" + type + '\'' +
                        "}";
    }
}
