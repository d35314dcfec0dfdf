/*
 * Sound section of a device report: volume and output type as ints, a format string and a Dolby
 * flag, bound to the keys "volume", "output_type", "format" and "dolby". Absent keys leave 0, null
 * or false.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Sound {
    @SerializedName("volume")
    private int volume;
    @SerializedName("format")
    private String format;
    @SerializedName("dolby")
    private boolean dolby;
    @SerializedName("output_type")
    private int outputType;

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public int getOutputType() {
        return outputType;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setDolby(boolean dolby) {
        this.dolby = dolby;
    }

    public boolean isDolby() {
        return dolby;
    }

    @Override
    public String toString() {
        // Fields are listed under their JSON names, with output_type placed second rather than in
        // declaration order; a null format prints as null.
        return
                "Sound{" +
                        "volume = '" + volume + '\'' +
                        ",output_type = '" + outputType + '\'' +
                        ",format = '" + format + '\'' +
                        ",dolby = '" + dolby + '\'' +
                        "}";
    }
}
