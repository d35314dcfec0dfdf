/*
 * A Gson model for CPU figures: a list of per-core entries plus load, total core count and
 * temperature, each read from its JSON key.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cpu {

	@SerializedName("cores")
	private List<CoresItem> cores;

	@SerializedName("load")
	private int load;

	@SerializedName("total_cores")
	private int totalCores;

	@SerializedName("temperature")
	private int temperature;

	public void setCores(List<CoresItem> cores){
		this.cores = cores;
	}

	public List<CoresItem> getCores(){
		return cores;
	}

	public void setLoad(int load){
		this.load = load;
	}

	public int getLoad(){
		return load;
	}

	public void setTotalCores(int totalCores){
		this.totalCores = totalCores;
	}

	public int getTotalCores(){
		return totalCores;
	}

	public void setTemperature(int temperature){
		this.temperature = temperature;
	}

	public int getTemperature(){
		return temperature;
	}

	@Override
 	public String toString(){
		// The cores list prints through the list's own toString, which calls CoresItem.toString
		// for each entry. A null list prints as 'null'.
		return 
			"Cpu{" + 
			"cores = '" + cores + '\'' + 
			",load = '" + load + '\'' + 
			",total_cores = '" + totalCores + '\'' + 
			",temperature = '" + temperature + '\'' + 
			"}";
		}
}
