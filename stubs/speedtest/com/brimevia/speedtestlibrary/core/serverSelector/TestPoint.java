// Stand-in for the speedtest library (LibreSpeed-style, not served): a test point (server) read with Gson from
// res/raw/server.json; field names are the JSON keys: name, server, dlURL, ulURL, pingURL, getIpURL.
package com.brimevia.speedtestlibrary.core.serverSelector;

public class TestPoint {

    private String name;
    private String server;
    private String dlURL;
    private String ulURL;
    private String pingURL;
    private String getIpURL;

    public TestPoint() {
    }

    public TestPoint(String name, String server, String dlURL, String ulURL, String pingURL, String getIpURL) {
        this.name = name;
        this.server = server;
        this.dlURL = dlURL;
        this.ulURL = ulURL;
        this.pingURL = pingURL;
        this.getIpURL = getIpURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDlURL() {
        return dlURL;
    }

    public String getUlURL() {
        return ulURL;
    }

    public String getPingURL() {
        return pingURL;
    }

    public String getGetIpURL() {
        return getIpURL;
    }

    @Override
    public String toString() {
        return "TestPoint{name=" + name + ", server=" + server + "}";
    }
}
