package com.android.devicecontrol.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.brimevia.services.newapiretrofit.models.Wireless;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

public class WifiUtils {

    private static final String TAG = "WifiUtils";
    public static final String WPA = "wpa";
    public static final String WEP = "wep";
    public static final String OPEN = "open";
    private static WifiManager mWifiManager;
    private static WifiUtils instance;
    /**
     * Stays 0 until the first scan broadcast arrives.
     */
    int foundSSIDs = 0;
    private SingleEmitter<Wireless> emitter;

    private WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void registerReceiver(Context context) {
        context.registerReceiver(mWifiScanReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

    }

    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(mWifiScanReceiver);
    }

    public void startScanning() {
        mWifiManager.startScan();
    }

    /**
     * Each subscription replaces the stored emitter, so only the most recent subscriber receives
     * the next scan result.
     */
    public Single<Wireless> startScanning2() {
        return Single.create(new SingleOnSubscribe<Wireless>() {
            @Override
            public void subscribe(SingleEmitter<Wireless> emitter) throws Exception {
                WifiUtils.this.emitter = emitter;
                mWifiManager.startScan();
            }
        });
    }

    /**
     * The instance is created lazily. Only the context from the first call is used, and contexts
     * passed later are ignored.
     */
    public static WifiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtils(context);
        }

        return instance;
    }

    /**
     * Returns -1 for an empty SSID or a WPA password under 8 characters, without adding anything.
     * Otherwise it returns the id from addNetwork.
     */
    public int addNewWifiConfiguration(String ssid, String password, String securityType) {

        if (ssid.isEmpty()) {
            return -1;
        }
        // A saved config with the same SSID is reused, and its fields are overwritten below.
        WifiConfiguration wifiConfig = getExistingConfig(ssid);
        if (wifiConfig != null) {
            Log.i(TAG, "Found config: " + wifiConfig.toString());
        } else {
            wifiConfig = new WifiConfiguration();
        }

        // SSIDs and keys are wrapped in double quotes, as WifiConfiguration expects for plain
        // strings. Lookups compare against the same quoted form.
        wifiConfig.SSID = "\"" + ssid + "\"";
        wifiConfig.status = WifiConfiguration.Status.ENABLED;

        switch (securityType) {
            case WPA : {
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

                if (validateWPAPassword(password)) {
                    wifiConfig.preSharedKey = "\"" + password + "\"";
                } else {
                    Log.i(TAG, "Invalid password: must have at least 8 characters");
                    return -1;
                }
                break;
            }

            case WEP : {
                // The WEP key goes into slot 0 and has no length check.
                wifiConfig.wepKeys[0] = "\"" + password + "\"";
                wifiConfig.wepTxKeyIndex = 0;

                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

                break;
            }

            // Any securityType other than "wpa" or "wep", including "open", is configured as an
            // open network with no key.
            default : {
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                wifiConfig.preSharedKey = null;

                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK, false);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK, false);
            }
        }

        mWifiManager.setWifiEnabled(true);
        int netId = mWifiManager.addNetwork(wifiConfig);
        Log.i(TAG, "Id added: " + netId);
        // enableNetwork with true disables the other saved networks, so the reconnect that follows
        // targets this one.
        mWifiManager.disconnect();
        mWifiManager.enableNetwork(netId, true);
        mWifiManager.reconnect();

        return netId;
    }

    boolean validateWPAPassword(String password) {

        // A null password throws here. Length 8 or more already implies non-empty.
        return !password.isEmpty() && (password.length() >= 8);
    }

    public boolean connectToWifiNetwork(String ssid) {
        mWifiManager.setWifiEnabled(true);
        List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
        Log.i(TAG, "Connecting to " + ssid);
        if (list == null) {
            return false;
        }
        for (WifiConfiguration config : list) {
            Log.i(TAG, config.SSID);
            // The first saved config with a matching quoted SSID is enabled. Returns false if none
            // matches or the list is null.
            if (config.SSID.equals("\"" + ssid + "\"")) {
                Log.i(TAG, "Enabling: " + config.SSID);
                return mWifiManager.enableNetwork(config.networkId, true);
            }
        }
        return false;
    }

    public int getConfiguredNetworksCount() {
        mWifiManager.setWifiEnabled(true);
        List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
        return list == null ? 0 : list.size();
    }

    public int getAvailableSSIDs() {
        return foundSSIDs;
    }

    private WifiConfiguration getExistingConfig(String ssid) {
        mWifiManager.setWifiEnabled(true);
        List<WifiConfiguration> list = mWifiManager.getConfiguredNetworks();
        if (list == null) {
            return null;
        }

        for (WifiConfiguration config : list) {
            Log.i(TAG, config.SSID);
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    /**
     * Scan results arrive only through this receiver, so registerReceiver must be called before
     * scanning. Otherwise neither the foundSSIDs count nor a startScanning2 Single gets a value.
     */
    private final BroadcastReceiver mWifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> scanResults = mWifiManager.getScanResults();
                if (scanResults != null) {
                    // This updates the count on every scan broadcast, whether or not a Single is
                    // waiting. A Single accepts only the first onSuccess, so later broadcasts on
                    // the same emitter have no effect.
                    foundSSIDs = scanResults.size();
                    Wireless wireless = new Wireless();
                    wireless.setSavedNetworks(getConfiguredNetworksCount());
                    wireless.setAvailableSsids(foundSSIDs);

                    if (emitter != null) {
                        emitter.onSuccess(wireless);
                    }
                }
            }
        }
    };
}
