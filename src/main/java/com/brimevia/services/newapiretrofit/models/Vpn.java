/*
 * Maps a JSON object describing VPN state onto fields through Gson, with each SerializedName
 * giving the snake_case key, for example "underlying_networks" for underlyingNetworks. Most values
 * are held as raw strings; only type and status are ints and is_available is a boolean. toString
 * serializes the object back through the shared Gson, so its output uses the same keys.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Vpn {

	/**
	 * Values such as networks, addresses or routes are typed String, so the JSON must carry them
	 * as strings. A JSON array or object under one of these keys makes Gson fail the whole parse.
	 */
	@SerializedName("underlying_networks")
	private String underlyingNetworks;

	@SerializedName("addresses")
	private String addresses;

	@SerializedName("sessions")
	private String sessions;

	@SerializedName("bypasses")
	private String bypasses;

	@SerializedName("configured_intents")
	private String configuredIntents;

	/**
	 * Gson leaves this at 0 when the key is missing, so a 0 cannot be told apart from an absent
	 * value.
	 */
	@SerializedName("type")
	private int type;

	@SerializedName("families")
	private String families;

	/**
	 * A missing key leaves this false, which is the same as an explicit false.
	 */
	@SerializedName("is_available")
	private boolean isAvailable;

	@SerializedName("dns_servers")
	private String dnsServers;

	@SerializedName("meters")
	private String meters;

	@SerializedName("routes")
	private String routes;

	@SerializedName("blockings")
	private String blockings;

	@SerializedName("mtus")
	private String mtus;

	@SerializedName("search_domains")
	private String searchDomains;

	@SerializedName("disallowed_apps")
	private String disallowedApps;

	/**
	 * Like type, this is an int code that defaults to 0 when the key is absent.
	 */
	@SerializedName("status")
	private int status;

	@SerializedName("http_proxies")
	private String httpProxies;

	public void setUnderlyingNetworks(String underlyingNetworks){
		this.underlyingNetworks = underlyingNetworks;
	}

	public String getUnderlyingNetworks(){
		return underlyingNetworks;
	}

	public void setAddresses(String addresses){
		this.addresses = addresses;
	}

	public String getAddresses(){
		return addresses;
	}

	public void setSessions(String sessions){
		this.sessions = sessions;
	}

	public String getSessions(){
		return sessions;
	}

	public void setBypasses(String bypasses){
		this.bypasses = bypasses;
	}

	public String getBypasses(){
		return bypasses;
	}

	public void setConfiguredIntents(String configuredIntents){
		this.configuredIntents = configuredIntents;
	}

	public String getConfiguredIntents(){
		return configuredIntents;
	}

	public void setType(int type){
		this.type = type;
	}

	public int getType(){
		return type;
	}

	public void setFamilies(String families){
		this.families = families;
	}

	public String getFamilies(){
		return families;
	}

	public void setIsAvailable(boolean isAvailable){
		this.isAvailable = isAvailable;
	}

	public boolean isIsAvailable(){
		return isAvailable;
	}

	public void setDnsServers(String dnsServers){
		this.dnsServers = dnsServers;
	}

	public String getDnsServers(){
		return dnsServers;
	}

	public void setMeters(String meters){
		this.meters = meters;
	}

	public String getMeters(){
		return meters;
	}

	public void setRoutes(String routes){
		this.routes = routes;
	}

	public String getRoutes(){
		return routes;
	}

	public void setBlockings(String blockings){
		this.blockings = blockings;
	}

	public String getBlockings(){
		return blockings;
	}

	public void setMtus(String mtus){
		this.mtus = mtus;
	}

	public String getMtus(){
		return mtus;
	}

	public void setSearchDomains(String searchDomains){
		this.searchDomains = searchDomains;
	}

	public String getSearchDomains(){
		return searchDomains;
	}

	public void setDisallowedApps(String disallowedApps){
		this.disallowedApps = disallowedApps;
	}

	public String getDisallowedApps(){
		return disallowedApps;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	public void setHttpProxies(String httpProxies){
		this.httpProxies = httpProxies;
	}

	public String getHttpProxies(){
		return httpProxies;
	}

	/**
	 * Gson writes keys from the SerializedName annotations, so the output mirrors the incoming
	 * JSON shape, with the string fields still quoted rather than expanded into lists.
	 */
	@Override
 	public String toString(){
		return GsonInstance.getInstance().getGson().toJson(this);
	}
}
