/*
 * Aggregates the per-interface models (Ethernet, Vpn, Mobile, Wireless and Internet) as nested
 * JSON objects that Gson fills from keys of the same names. toString embeds each child's own
 * toString, so the output nests their formats.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Network {

    @SerializedName("ethernet")
    private Ethernet ethernet;

    @SerializedName("vpn")
    private Vpn vpn;

    @SerializedName("mobile")
    private Mobile mobile;

    @SerializedName("wireless")
    private Wireless wireless;

    @SerializedName("internet")
    private Internet internet;

    public void setEthernet(Ethernet ethernet){
        this.ethernet = ethernet;
    }

    public Ethernet getEthernet(){
        return ethernet;
    }

    public void setVpn(Vpn vpn){
        this.vpn = vpn;
    }

    public Vpn getVpn(){
        return vpn;
    }

    public void setMobile(Mobile mobile){
        this.mobile = mobile;
    }

    public Mobile getMobile(){
        return mobile;
    }

    public void setWireless(Wireless wireless){
        this.wireless = wireless;
    }

    public Wireless getWireless(){
        return wireless;
    }

    public void setInternet(Internet internet){
        this.internet = internet;
    }

    public Internet getInternet(){
        return internet;
    }

    @Override
    public String toString(){
        // Concatenation calls each child's toString implicitly; a child missing from the JSON
        // prints as null instead of throwing.
        return
                "Network{" +
                        "ethernet = '" + ethernet + '\'' +
                        ",vpn = '" + vpn + '\'' +
                        ",mobile = '" + mobile + '\'' +
                        ",wireless = '" + wireless + '\'' +
                        ",internet = '" + internet + '\'' +
                        "}";
    }
}
