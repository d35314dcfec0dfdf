/*
 * Describes display properties (CEC, density, color, HDMI status and resolution) that Gson fills
 * from the snake_case JSON keys. Missing int keys read as 0 and missing strings as null. toString
 * lists each field under its JSON key name.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Display{
    @SerializedName("cec")
    private int cec;

    @SerializedName("density")
    private int density;

    @SerializedName("color")
    private String color;

    /**
     * Kept as a raw int; this class maps it to no named states, and a missing key reads as 0.
     */
    @SerializedName("hdmi_status")
    private int hdmiStatus;

    @SerializedName("resolution")
    private String resolution;

    public void setCec(int cec){
        this.cec = cec;
    }

    public int getCec(){
        return cec;
    }

    public void setDensity(int density){
        this.density = density;
    }

    public int getDensity(){
        return density;
    }

    public void setColor(String color){
        this.color = color;
    }

    public String getColor(){
        return color;
    }

    public void setHdmiStatus(int hdmiStatus){
        this.hdmiStatus = hdmiStatus;
    }

    public int getHdmiStatus(){
        return hdmiStatus;
    }

    public void setResolution(String resolution){
        this.resolution = resolution;
    }

    public String getResolution(){
        return resolution;
    }

    @Override
    public String toString(){
        // Labels use the JSON key names, such as hdmi_status, rather than the Java field names, so
        // log lines match the payload; absent strings print as null.
        return
                "Display{" +
                        "cec = '" + cec + '\'' +
                        ",density = '" + density + '\'' +
                        ",color = '" + color + '\'' +
                        ",hdmi_status = '" + hdmiStatus + '\'' +
                        ",resolution = '" + resolution + '\'' +
                        "}";
    }
}
