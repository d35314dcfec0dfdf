package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Region {

    @SerializedName("country")
    private String country;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("region")
    private String region;

    @SerializedName("region_name")
    private String regionName;

    @SerializedName("zip")
    private String zip;

    public void setCountry(String country){
        this.country = country;
    }

    public String getCountry(){
        return country;
    }

    public void setCountryCode(String countryCode){
        this.countryCode = countryCode;
    }

    public String getCountryCode(){
        return countryCode;
    }

    public void setRegion(String region){
        this.region = region;
    }

    public String getRegion(){
        return region;
    }

    public void setRegionName(String regionName){
        this.regionName = regionName;
    }

    public String getRegionName(){
        return regionName;
    }

    public void setZip(String zip){
        this.zip = zip;
    }

    public String getZip(){
        return zip;
    }

    @Override
    public String toString(){
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
