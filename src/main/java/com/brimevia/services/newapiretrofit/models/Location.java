/*
 * Groups four nested JSON objects (locale, geo_location, isp and region) that Gson deserializes
 * into their own model types. toString renders the whole tree back to JSON through the shared Gson
 * instance. A missing nested object leaves its field null, so callers that chain getters must
 * check each level.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Location {
    @SerializedName("locale")
    private CustomLocale locale;

    @SerializedName("geo_location")
    private GeoLocation geoLocation;

    @SerializedName("isp")
    private Isp isp;

    @SerializedName("region")
    private Region region;

    public CustomLocale getLocale() {
        return locale;
    }

    public void setLocale(CustomLocale locale) {
        this.locale = locale;
    }

    public void setGeoLocation(GeoLocation geoLocation){
        this.geoLocation = geoLocation;
    }

    public GeoLocation getGeoLocation(){
        return geoLocation;
    }

    public void setIsp(Isp isp){
        this.isp = isp;
    }

    public Isp getIsp(){
        return isp;
    }

    public void setRegion(Region region){
        this.region = region;
    }

    public Region getRegion(){
        return region;
    }

    @Override
    public String toString(){
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
