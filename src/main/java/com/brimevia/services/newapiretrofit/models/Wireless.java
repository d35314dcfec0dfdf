/*
 * Maps a JSON object of Wi-Fi readings onto fields through Gson's SerializedName keys: security,
 * MAC and IP address, signal level, byte and error counters, network counts, quality, availability
 * and status. Unlike the other models here, toString is built by hand rather than through Gson.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Wireless{

	@SerializedName("security")
	private String security;

	@SerializedName("mac_address")
	private String macAddress;

	@SerializedName("rssi_level")
	private int rssiLevel;

	/**
	 * rx_bytes and tx_bytes are long, so byte totals above the int limit of 2147483647 still fit;
	 * the other counters are int.
	 */
	@SerializedName("rx_bytes")
	private long rxBytes;

	@SerializedName("ip_address")
	private String ipAddress;

	@SerializedName("rx_package_errors")
	private int rxPackageErrors;

	@SerializedName("saved_networks")
	private int savedNetworks;

	@SerializedName("tx_bytes")
	private long txBytes;

	@SerializedName("available_ssids")
	private int availableSsids;

	@SerializedName("quality")
	private int quality;

	/**
	 * A missing key leaves this false, and any missing int key leaves its field at 0.
	 */
	@SerializedName("is_available")
	private boolean isAvailable;

	@SerializedName("status")
	private int status;

	public void setSecurity(String security){
		this.security = security;
	}

	public String getSecurity(){
		return security;
	}

	public void setMacAddress(String macAddress){
		this.macAddress = macAddress;
	}

	public String getMacAddress(){
		return macAddress;
	}

	public void setRssiLevel(int rssiLevel){
		this.rssiLevel = rssiLevel;
	}

	public int getRssiLevel(){
		return rssiLevel;
	}

	public void setRxBytes(long rxBytes){
		this.rxBytes = rxBytes;
	}

	public long getRxBytes(){
		return rxBytes;
	}

	public void setIpAddress(String ipAddress){
		this.ipAddress = ipAddress;
	}

	public String getIpAddress(){
		return ipAddress;
	}

	public void setRxPackageErrors(int rxPackageErrors){
		this.rxPackageErrors = rxPackageErrors;
	}

	public int getRxPackageErrors(){
		return rxPackageErrors;
	}

	public void setSavedNetworks(int savedNetworks){
		this.savedNetworks = savedNetworks;
	}

	public int getSavedNetworks(){
		return savedNetworks;
	}

	public void setTxBytes(long txBytes){
		this.txBytes = txBytes;
	}

	public long getTxBytes(){
		return txBytes;
	}

	public void setAvailableSsids(int availableSsids){
		this.availableSsids = availableSsids;
	}

	public int getAvailableSsids(){
		return availableSsids;
	}

	public void setQuality(int quality){
		this.quality = quality;
	}

	public int getQuality(){
		return quality;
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

	/**
	 * The output is not JSON. It starts with "Wireless{", wraps every value in single quotes
	 * (numbers and booleans included), joins entries with a comma and no space, and prints a null
	 * string as 'null'. For a status of 2, the last entry reads ",status = '2'". The labels are
	 * literal copies of the JSON keys, so renaming a SerializedName does not change them.
	 */
	@Override
 	public String toString(){
		return 
			"Wireless{" + 
			"security = '" + security + '\'' + 
			",mac_address = '" + macAddress + '\'' + 
			",rssi_level = '" + rssiLevel + '\'' + 
			",rx_bytes = '" + rxBytes + '\'' + 
			",ip_address = '" + ipAddress + '\'' + 
			",rx_package_errors = '" + rxPackageErrors + '\'' + 
			",saved_networks = '" + savedNetworks + '\'' + 
			",tx_bytes = '" + txBytes + '\'' + 
			",available_ssids = '" + availableSsids + '\'' + 
			",quality = '" + quality + '\'' + 
			",is_available = '" + isAvailable + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
