/*
 * A plain Gson model of one connection's state. Each field is bound to a snake_case JSON key such
 * as mac_address, and toString prints the object back as JSON.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Connection {

	@SerializedName("mac_address")
	private String macAddress;

	/**
	 * The accessors isIsDiscoverable and isIsAvailable keep the whole field name after the is
	 * prefix, and callers must use them as named.
	 */
	@SerializedName("is_discoverable")
	private boolean isDiscoverable;

	@SerializedName("is_available")
	private boolean isAvailable;

	@SerializedName("status")
	private int status;

	public void setMacAddress(String macAddress){
		this.macAddress = macAddress;
	}

	public String getMacAddress(){
		return macAddress;
	}

	public void setIsDiscoverable(boolean isDiscoverable){
		this.isDiscoverable = isDiscoverable;
	}

	public boolean isIsDiscoverable(){
		return isDiscoverable;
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
		return GsonInstance.getInstance().getGson().toJson(this);
		}
}
