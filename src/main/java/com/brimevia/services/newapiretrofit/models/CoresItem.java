/*
 * A Gson model for one core entry, holding minimum, maximum and current frequency, an id and a
 * status, each mapped from a snake_case JSON key.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class CoresItem {

	@SerializedName("min_frequency")
	private int minFrequency;

	@SerializedName("max_frequency")
	private int maxFrequency;

	@SerializedName("current_frequency")
	private int currentFrequency;

	@SerializedName("id")
	private String id;

	@SerializedName("status")
	private int status;

	public void setMinFrequency(int minFrequency){
		this.minFrequency = minFrequency;
	}

	public int getMinFrequency(){
		return minFrequency;
	}

	public void setMaxFrequency(int maxFrequency){
		this.maxFrequency = maxFrequency;
	}

	public int getMaxFrequency(){
		return maxFrequency;
	}

	public void setCurrentFrequency(int currentFrequency){
		this.currentFrequency = currentFrequency;
	}

	public int getCurrentFrequency(){
		return currentFrequency;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	/**
	 * Built by hand rather than with Gson. Labels use the JSON key names and each value is wrapped
	 * in single quotes, so minFrequency 300 prints as min_frequency = '300' and a null id prints
	 * as id = 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"CoresItem{" + 
			"min_frequency = '" + minFrequency + '\'' + 
			",max_frequency = '" + maxFrequency + '\'' + 
			",current_frequency = '" + currentFrequency + '\'' + 
			",id = '" + id + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
