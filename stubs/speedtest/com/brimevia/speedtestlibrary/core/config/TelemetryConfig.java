// Stand-in for the speedtest library (LibreSpeed-style, not served): telemetry settings read with Gson from
// res/raw/telemetry_config.json: telemetryLevel ("disabled", "basic" or "full"), server, path, shareURL.
// When enabled, the results are POSTed to server+path and an answer "id <testId>" is reported as the test id.
package com.brimevia.speedtestlibrary.core.config;

public class TelemetryConfig {

    public static final String LEVEL_DISABLED = "disabled";

    private String telemetryLevel = LEVEL_DISABLED;
    private String server;
    private String path;
    private String shareURL;

    public TelemetryConfig() {
    }

    public TelemetryConfig(String telemetryLevel, String server, String path, String shareURL) {
        this.telemetryLevel = telemetryLevel;
        this.server = server;
        this.path = path;
        this.shareURL = shareURL;
    }

    public String getTelemetryLevel() {
        return telemetryLevel;
    }

    public String getServer() {
        return server;
    }

    public String getPath() {
        return path;
    }

    public String getShareURL() {
        return shareURL;
    }

    public boolean isEnabled() {
        return telemetryLevel != null && !LEVEL_DISABLED.equalsIgnoreCase(telemetryLevel)
                && server != null && !server.isEmpty();
    }
}
