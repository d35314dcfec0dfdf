// Stand-in for the speedtest library (LibreSpeed-style, not served): test settings from a JSON object; absent keys
// take small defaults so a run stays short. Keys: test_order (I = IP, P = ping/jitter, D = download, U = upload;
// default "IP_D_U", '_' is ignored), count_ping (5), dl_ckSize (MiB asked of garbage, 1), ul_ckSize (KiB per upload
// POST, 256), ul_blobs (max upload POSTs, 4), time_dl_max / time_ul_max (seconds, 5), timeout_ms (per request, 10000).
package com.brimevia.speedtestlibrary.core.config;

import org.json.JSONObject;

public class SpeedtestConfig {

    private final String testOrder;
    private final int countPing;
    private final int dlCkSize;
    private final int ulCkSize;
    private final int ulBlobs;
    private final int timeDlMax;
    private final int timeUlMax;
    private final int timeoutMs;

    public SpeedtestConfig() {
        this(new JSONObject());
    }

    public SpeedtestConfig(JSONObject json) {
        JSONObject settings = json != null ? json : new JSONObject();
        testOrder = settings.optString("test_order", "IP_D_U");
        countPing = Math.max(1, settings.optInt("count_ping", 5));
        dlCkSize = Math.max(1, settings.optInt("dl_ckSize", 1));
        ulCkSize = Math.max(1, settings.optInt("ul_ckSize", 256));
        ulBlobs = Math.max(1, settings.optInt("ul_blobs", 4));
        timeDlMax = Math.max(1, settings.optInt("time_dl_max", 5));
        timeUlMax = Math.max(1, settings.optInt("time_ul_max", 5));
        timeoutMs = Math.max(100, settings.optInt("timeout_ms", 10000));
    }

    public String getTestOrder() {
        return testOrder;
    }

    public int getCountPing() {
        return countPing;
    }

    public int getDlCkSize() {
        return dlCkSize;
    }

    public int getUlCkSize() {
        return ulCkSize;
    }

    public int getUlBlobs() {
        return ulBlobs;
    }

    public int getTimeDlMax() {
        return timeDlMax;
    }

    public int getTimeUlMax() {
        return timeUlMax;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }
}
