/*
 * Models cellular network state reported in JSON: network codes, roaming, SIM state, operator,
 * network and network type strings, an availability flag, MAC and IP addresses, byte and error
 * counters and a status code. Unlike in Ethernet, the byte counters are primitive long and the
 * error count is an int, so missing keys read as 0 instead of null. toString prints all fourteen
 * fields under their JSON key names.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Mobile{
    /**
     * Kept as a String, so a code such as 01 stays intact instead of becoming 1 as it would in an
     * int field.
     */
    @SerializedName("mnc")
    private String mnc;

    /**
     * Typed as String although the key reads as a flag; Gson stores a JSON boolean true as the
     * text "true", so callers must compare text rather than test a boolean.
     */
    @SerializedName("is_roaming")
    private String isRoaming;

    @SerializedName("ip_address")
    private String ipAddress;

    @SerializedName("mcc")
    private String mcc;

    @SerializedName("operator")
    private String operator;

    @SerializedName("sim_state")
    private String simState;

    /**
     * network and network_type are separate keys held as independent strings; nothing here keeps
     * them consistent.
     */
    @SerializedName("network")
    private String network;

    /**
     * Stays false when the key is missing, the same value as a reported unavailable state.
     */
    @SerializedName("is_available")
    private boolean isAvailable;

    @SerializedName("mac_address")
    private String macAddress;

    /**
     * A long holds counts above Integer.MAX_VALUE (2147483647), which an int field would not fit.
     */
    @SerializedName("rx_bytes")
    private long rxBytes;

    @SerializedName("network_type")
    private String networkType;

    /**
     * Kept as an int, unlike the long byte counters, so it reads as 0 when the key is missing.
     */
    @SerializedName("rx_package_errors")
    private int rxPackageErrors;

    @SerializedName("tx_bytes")
    private long txBytes;

    /**
     * A missing status key leaves 0.
     */
    @SerializedName("status")
    private int status;

    public void setMnc(String mnc){
        this.mnc = mnc;
    }

    public String getMnc(){
        return mnc;
    }

    public void setIsRoaming(String isRoaming){
        this.isRoaming = isRoaming;
    }

    public String getIsRoaming(){
        return isRoaming;
    }

    public void setIpAddress(String ipAddress){
        this.ipAddress = ipAddress;
    }

    public String getIpAddress(){
        return ipAddress;
    }

    public void setMcc(String mcc){
        this.mcc = mcc;
    }

    public String getMcc(){
        return mcc;
    }

    public void setOperator(String operator){
        this.operator = operator;
    }

    public String getOperator(){
        return operator;
    }

    public void setSimState(String simState){
        this.simState = simState;
    }

    public String getSimState(){
        return simState;
    }

    public void setNetwork(String network){
        this.network = network;
    }

    public String getNetwork(){
        return network;
    }

    public void setIsAvailable(boolean isAvailable){
        this.isAvailable = isAvailable;
    }

    public boolean isIsAvailable(){
        return isAvailable;
    }

    public void setMacAddress(String macAddress){
        this.macAddress = macAddress;
    }

    public String getMacAddress(){
        return macAddress;
    }

    public void setRxBytes(long rxBytes){
        this.rxBytes = rxBytes;
    }

    public long getRxBytes(){
        return rxBytes;
    }

    public void setNetworkType(String networkType){
        this.networkType = networkType;
    }

    public String getNetworkType(){
        return networkType;
    }

    public void setRxPackageErrors(int rxPackageErrors){
        this.rxPackageErrors = rxPackageErrors;
    }

    public int getRxPackageErrors(){
        return rxPackageErrors;
    }

    public void setTxBytes(long txBytes){
        this.txBytes = txBytes;
    }

    public long getTxBytes(){
        return txBytes;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }

    @Override
    public String toString(){
        // Primitive counters print as 0 when absent, while missing strings print as null.
        return
                "Mobile{" +
                        "mnc = '" + mnc + '\'' +
                        ",is_roaming = '" + isRoaming + '\'' +
                        ",ip_address = '" + ipAddress + '\'' +
                        ",mcc = '" + mcc + '\'' +
                        ",operator = '" + operator + '\'' +
                        ",sim_state = '" + simState + '\'' +
                        ",network = '" + network + '\'' +
                        ",is_available = '" + isAvailable + '\'' +
                        ",mac_address = '" + macAddress + '\'' +
                        ",rx_bytes = '" + rxBytes + '\'' +
                        ",network_type = '" + networkType + '\'' +
                        ",rx_package_errors = '" + rxPackageErrors + '\'' +
                        ",tx_bytes = '" + txBytes + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
