/*
 * Holds four usage totals keyed hour, day, week and month. Gson fills them from JSON, and toString
 * renders them back to JSON through the shared Gson instance.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Usage {

	/**
	 * If a key is absent from the JSON, its field stays at 0.
	 */
	@SerializedName("week")
	private long week;

	@SerializedName("hour")
	private long hour;

	@SerializedName("month")
	private long month;

	@SerializedName("day")
	private long day;

	public void setWeek(long week){
		this.week = week;
	}

	public long getWeek(){
		return week;
	}

	public void setHour(long hour){
		this.hour = hour;
	}

	public long getHour(){
		return hour;
	}

	public void setMonth(long month){
		this.month = month;
	}

	public long getMonth(){
		return month;
	}

	public void setDay(long day){
		this.day = day;
	}

	public long getDay(){
		return day;
	}

	@Override
 	public String toString(){
		return GsonInstance.getInstance().getGson().toJson(this);
	}
}
