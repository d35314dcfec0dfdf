/*
 * Models the wired-network status reported in JSON: MAC and IP address, receive and transmit byte
 * counters, a receive error count, an availability flag and a status code. The counters are boxed
 * Double, so an absent key leaves them null rather than 0. The flag and status are primitives that
 * default to false and 0.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Ethernet {
    @SerializedName("mac_address")
    private String macAddress;

    /**
     * Because this is a boxed Double, getRxBytes returns null when rx_bytes is absent, and
     * unboxing that into a double throws NullPointerException.
     */
    @SerializedName("rx_bytes")
    private Double rxBytes;

    @SerializedName("ip_address")
    private String ipAddress;

    @SerializedName("rx_package_errors")
    private Double rxPackageErrors;

    @SerializedName("tx_bytes")
    private Double txBytes;

    @SerializedName("is_available")
    private boolean isAvailable;

    /**
     * A missing status key leaves 0, the same value as a reported 0.
     */
    @SerializedName("status")
    private int status;

    public void setMacAddress(String macAddress){
        this.macAddress = macAddress;
    }

    public String getMacAddress(){
        return macAddress;
    }

    public void setRxBytes(Double rxBytes){
        this.rxBytes = rxBytes;
    }

    public Double getRxBytes(){
        return rxBytes;
    }

    public void setIpAddress(String ipAddress){
        this.ipAddress = ipAddress;
    }

    public String getIpAddress(){
        return ipAddress;
    }

    public void setRxPackageErrors(Double rxPackageErrors){
        this.rxPackageErrors = rxPackageErrors;
    }

    public Double getRxPackageErrors(){
        return rxPackageErrors;
    }

    public void setTxBytes(Double txBytes){
        this.txBytes = txBytes;
    }

    public Double getTxBytes(){
        return txBytes;
    }

    public void setIsAvailable(boolean isAvailable){
        this.isAvailable = isAvailable;
    }

    public boolean isIsAvailable(){
        return isAvailable;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }

    @Override
    public String toString(){
        // String concatenation prints a missing counter as the text null, so this method never
        // throws on absent values.
        return
                "Ethernet{"+
                        "mac_address = '"+macAddress+'\''+
                        ",rx_bytes = '"+rxBytes+'\''+
                        ",ip_address = '"+ipAddress+'\''+
                        ",rx_package_errors = '"+ rxPackageErrors+'\''+
                        ",tx_bytes = '"+txBytes+'\''+
                        ",is_available = '"+isAvailable+'\''+
                        ",status = '"+status+'\''+
                        "}";
    }



}
