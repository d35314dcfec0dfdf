/*
 * Records two DRM capability flags bound from the has_playready and has_widevine JSON keys. Both
 * stay false when their key is missing, so false cannot distinguish "unsupported" from "not
 * reported". toString prints both flags under those key names.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Drm {
    @SerializedName("has_playready")
    private boolean hasPlayready;

    @SerializedName("has_widevine")
    private boolean hasWidevine;

    public void setHasPlayready(boolean hasPlayready){
        this.hasPlayready = hasPlayready;
    }

    public boolean isHasPlayready(){
        return hasPlayready;
    }

    public void setHasWidevine(boolean hasWidevine){
        this.hasWidevine = hasWidevine;
    }

    public boolean isHasWidevine(){
        return hasWidevine;
    }

    @Override
    public String toString(){
        return
                "Drm{" +
                        "has_playready = '" + hasPlayready + '\'' +
                        ",has_widevine = '" + hasWidevine + '\'' +
                        "}";
    }
}
