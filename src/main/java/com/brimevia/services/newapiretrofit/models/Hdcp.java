/*
 * Holds HDCP state bound from the is_enabled and version JSON keys. The version stays a free-form
 * string, a missing flag reads as false, and toString prints both values under their key names.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Hdcp{
    @SerializedName("is_enabled")
    private boolean isEnabled;

    @SerializedName("version")
    private String version;

    public void setIsEnabled(boolean isEnabled){
        this.isEnabled = isEnabled;
    }

    public boolean isIsEnabled(){
        return isEnabled;
    }

    public void setVersion(String version){
        this.version = version;
    }

    public String getVersion(){
        return version;
    }

    @Override
    public String toString(){
        return
                "Hdcp{" +
                        "is_enabled = '" + isEnabled + '\'' +
                        ",version = '" + version + '\'' +
                        "}";
    }
}
