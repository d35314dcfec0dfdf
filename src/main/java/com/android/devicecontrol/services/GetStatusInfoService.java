/*
 * Collects a device status snapshot (public-IP location, a speed test, a wireless scan and
 * optionally a Bluetooth scan) and stores each result in shared preferences. Each check, whether
 * it succeeds or fails, broadcasts ACTION_RECEIVED_INFO_STATUS with an EXTRA_INFO key naming
 * itself. receiverInfoStatus records those keys in verifiedMaps and decides when to broadcast
 * SEND_DEVICE_STATUS_PERIODIC. The speed test starts only after the location lookup finishes, and
 * the service stops itself once every check, including the speed test, has reported.
 */
package com.android.devicecontrol.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.utils.BluetoothUtils;
import com.android.devicecontrol.utils.Utils;
import com.android.devicecontrol.utils.WifiUtils;
import com.google.gson.JsonObject;
import com.brimevia.services.SocketIoServices;
import com.brimevia.services.newapiretrofit.LocationService;
import com.brimevia.services.newapiretrofit.models.Bluetooth;
import com.brimevia.services.newapiretrofit.models.GeoLocation;
import com.brimevia.services.newapiretrofit.models.Isp;
import com.brimevia.services.newapiretrofit.models.Location;
import com.brimevia.services.newapiretrofit.models.Region;
import com.brimevia.services.newapiretrofit.models.SpeedTest;
import com.brimevia.services.newapiretrofit.models.Wireless;
import com.brimevia.services.utils.PreferenceUtils;
import com.brimevia.speedtestlibrary.core.Speedtest;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GetStatusInfoService extends Service {

    private static String TAG = "GetStatusInfoService";

    /**
     * Keys are the EXTRA_INFO names already reported and values are only ever true, so the size
     * counts the distinct checks that have completed.
     */
    private Map<String, Boolean> verifiedMaps;
    /**
     * This is 4 when the Bluetooth resource flag is set (location, speed test, wireless and
     * Bluetooth), otherwise 3.
     */
    private int totalVerifications;
    /**
     * Holds the speed-test settings from the last start intent that carried EXTRA_SPEED_CONFIGS; a
     * start without that extra leaves the previous value in place.
     */
    private SpeedTest speedTest;
    /**
     * Counts reruns of a speed test that failed with the response-headers error; see
     * onCriticalFailure.
     */
    int count = 0;

    public GetStatusInfoService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        verifiedMaps = new HashMap<>();
        // The receiver is registered here, before onStartCommand launches any check, because every
        // check reports back through this broadcast.
        registerReceiver(receiverInfoStatus, new IntentFilter("ACTION_RECEIVED_INFO_STATUS"));
        WifiUtils.getInstance(this).registerReceiver(this);
        if (getResources().getBoolean(R.bool.is_bluetooth_enabled)) {
            BluetoothUtils.getInstance().registerReceiver(this);
            totalVerifications = 4;
        } else {
            totalVerifications = 3;
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        unregisterReceiver(receiverInfoStatus);
        receiverInfoStatus = null;
        verifiedMaps = null;
        WifiUtils.getInstance(this).unregisterReceiver(this);
        // Uses the same resource flag as onCreate, so Bluetooth is unregistered only when it was
        // registered.
        if (getResources().getBoolean(R.bool.is_bluetooth_enabled))
            BluetoothUtils.getInstance().unregisterReceiver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null && intent.hasExtra("EXTRA_SPEED_CONFIGS")) {
            speedTest = intent.getParcelableExtra("EXTRA_SPEED_CONFIGS");
        }
        // The location, Bluetooth and wireless checks are started one after another without
        // waiting for each other; the speed test is chained from the location callbacks.
        checkLocation();
        if (getResources().getBoolean(R.bool.is_bluetooth_enabled))
            checkBluetoothDevices();
        checkWireless();
        return super.onStartCommand(intent, flags, startId);
    }

    private BroadcastReceiver receiverInfoStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null &&
                    intent.getAction().equals("ACTION_RECEIVED_INFO_STATUS")) {
                if (intent.getExtras() != null && intent.hasExtra("EXTRA_INFO")) {
                    // A repeated key overwrites its entry, so a duplicate report does not advance
                    // the count.
                    verifiedMaps.put(intent.getStringExtra("EXTRA_INFO"), true);
                    Log.i(TAG, "Received extra: " + intent.getStringExtra("EXTRA_INFO"));
                }
                // Example with Bluetooth enabled (total 4): once location, wireless and Bluetooth
                // have reported but the speed test has not, the size is 3 and a plain status
                // broadcast goes out. When the speed test then reports, the size is 4 and the
                // EXTRA_LOAD_FROM_PREF broadcast plus stopSelf follow. If the speed test is among
                // the first three to report, nothing is sent until the fourth key arrives.
                if (verifiedMaps.size() == totalVerifications - 1 && (verifiedMaps.get("EXTRA_INFO_SPEEDTEST") == null
                            || verifiedMaps.get("EXTRA_INFO_SPEEDTEST") == false)) {
                    Log.i(TAG, "Sending device status...");
                    context.sendBroadcast(new Intent("SEND_DEVICE_STATUS_PERIODIC"));
                }
                else if(verifiedMaps.size() == totalVerifications && verifiedMaps.get("EXTRA_INFO_SPEEDTEST") != null && verifiedMaps.get("EXTRA_INFO_SPEEDTEST")){
                    Intent statusIntent = new Intent("SEND_DEVICE_STATUS_PERIODIC");
                    statusIntent.putExtra("EXTRA_LOAD_FROM_PREF", true);
                    // The EXTRA_LOAD_FROM_PREF flag is what separates this complete report from
                    // the earlier partial one.
                    DeviceControl.getInstance().sendBroadcast(statusIntent);
                    stopSelf();
                }
            }
        }
    };

    private void checkLocation() {
        // The lookup runs on the computation scheduler. Both outcomes start the speed test and
        // report the location key, so a failed lookup still counts as done.
        LocationService.getInstance(DeviceControl.getInstance())
                .getLocationInfo(Schedulers.computation(), new SingleObserver<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        Location location = parseLocationFromResponse(response);
                        Log.i(TAG, "onSuccess location data" + location.toString());
                        // Store in shared preferences locally
                        PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_LOCATION", location);
                        Log.i(TAG, "Public ip: " + response.get("query").getAsString());
                        // The response's query field, which is logged as the public IP, is saved
                        // under PREF_ISP.
                        PreferenceUtils.saveString(DeviceControl.getInstance(), "PREF_ISP", response.get("query").getAsString());
                        checkSpeedTest();
                        Intent intent = new Intent("ACTION_RECEIVED_INFO_STATUS");
                        intent.putExtra("EXTRA_INFO", "EXTRA_INFO_LOCATION");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        checkSpeedTest();
                        Intent intent = new Intent("ACTION_RECEIVED_INFO_STATUS");
                        intent.putExtra("EXTRA_INFO", "EXTRA_INFO_LOCATION");
                        sendBroadcast(intent);
                    }
                });
    }

    /**
     * Maps the flat JSON response into a Location: isp and timezone go into Isp; country,
     * countryCode, region, regionName and zip go into Region; lat and lon go into GeoLocation.
     * Every listed field must be present, because JsonObject.get returns null for a missing
     * member.
     */
    public Location parseLocationFromResponse(JsonObject jsonObject) {
        Location location = new Location();
        Isp isp = new Isp();
        isp.setName(jsonObject.get("isp").getAsString());
        isp.setTimeZone(jsonObject.get("timezone").getAsString());
        location.setIsp(isp);
        Region region = new Region();
        region.setCountry(jsonObject.get("country").getAsString());
        region.setCountryCode(jsonObject.get("countryCode").getAsString());
        region.setRegion(jsonObject.get("region").getAsString());
        region.setRegionName(jsonObject.get("regionName").getAsString());
        region.setZip(jsonObject.get("zip").getAsString());
        location.setRegion(region);
        GeoLocation geoLocation = new GeoLocation();
        geoLocation.setLatitude(jsonObject.get("lat").getAsDouble());
        geoLocation.setLongitude(jsonObject.get("lon").getAsDouble());
        location.setGeoLocation(geoLocation);
        return location;
    }

    private void checkSpeedTest() {
        // The download and upload callbacks overwrite the same properties, so only the last
        // reported values remain at onEnd.
        final JsonObject jsonObject = new JsonObject();
        Utils.checkLibreSpeedTest(speedTest, new Speedtest.SpeedtestHandler() {
            @Override
            public void onIPInfoUpdate(String ipInfo) {

            }

            @Override
            public void onDownloadUpdate(double dl, double progress) {
                jsonObject.addProperty("download", Utils.format(dl));
            }

            @Override
            public void onUploadUpdate(double ul, double progress) {
                jsonObject.addProperty("upload", Utils.format(ul));
            }

            @Override
            public void onPingJitterUpdate(double ping, double jitter, double progress) {

            }

            @Override
            public void onTestIDReceived(String id, String shareURL) {

            }

            @Override
            public void onEnd() {
                Log.i(TAG, "onEnd: " + jsonObject.toString());
                // Results are saved only when at least one measurement arrived, but the speed-test
                // key is reported either way, so the completion count still advances.
                if (jsonObject.size() > 0) {
                    PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_SPEED_TEST_DATA", jsonObject);
                }
                Intent intent = new Intent("ACTION_RECEIVED_INFO_STATUS");
                intent.putExtra("EXTRA_INFO", "EXTRA_INFO_SPEEDTEST");
                sendBroadcast(intent);
            }

            @Override
            public void onCriticalFailure(String err) {
                Log.e(TAG, "Failure: " + err);
                Log.i(TAG, "Count: " + count);
                // Only failures whose message contains the response-headers text are retried, by
                // rerunning the whole test. count goes from 0 to 8 across eight reruns, and the
                // ninth such failure reports the key and resets count. Any other error reports at
                // once.
                if (count > 7 || !err.contains("Failed to get response headers")) {
                    count = 0;
                    Intent intent = new Intent("ACTION_RECEIVED_INFO_STATUS");
                    intent.putExtra("EXTRA_INFO", "EXTRA_INFO_SPEEDTEST");
                    sendBroadcast(intent);
                } else {
                    count++;
                    checkSpeedTest();
                }
            }
        });
    }

    private void checkBluetoothDevices() {
        SingleObserver<Bluetooth> observerBluetooth = new SingleObserver<Bluetooth>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Bluetooth bluetooth) {
                Log.i(TAG, "onSuccess bluetooth" + bluetooth.toString());
                PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_BLUETOOTH", bluetooth);
                Intent intent = new Intent("ACTION_RECEIVED_INFO_STATUS");
                intent.putExtra("EXTRA_INFO", "EXTRA_INFO_BLUETOOTH");
                sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable e) {
                com.android.devicecontrol.utils.Log.e(TAG, String.valueOf(e.getMessage()));
                Intent intent = new Intent("ACTION_RECEIVED_INFO_STATUS");
                intent.putExtra("EXTRA_INFO", "EXTRA_INFO_BLUETOOTH");
                sendBroadcast(intent);
            }
        };
        // The scan is subscribed on the computation scheduler and its result is observed on the
        // single scheduler. Errors still report the Bluetooth key so that the completion count can
        // finish.
        BluetoothUtils.getInstance().startScanningDevices2().subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.single())
                .subscribe(observerBluetooth);
    }

    private void checkWireless() {
        SingleObserver<Wireless> observerWireless = new SingleObserver<Wireless>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(final Wireless wireless) {
                // The scan result goes through SocketIoServices.getWirelessInfo, and the object it
                // returns is what gets logged and saved.
                Wireless finalWireless = SocketIoServices.getInstance(DeviceControl.getInstance()).getWirelessInfo(DeviceControl.getInstance(), wireless);
                com.android.devicecontrol.utils.Log.i(TAG, "onSuccess wireless" + finalWireless.toString());
                PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_WIRELESS", finalWireless);
                Intent intent = new Intent("ACTION_RECEIVED_INFO_STATUS");
                intent.putExtra("EXTRA_INFO", "EXTRA_INFO_WIRELESS");
                sendBroadcast(intent);
            }

            @Override
            public void onError(Throwable e) {
                com.android.devicecontrol.utils.Log.i(TAG, String.valueOf(e.getMessage()));
                Intent intent = new Intent("ACTION_RECEIVED_INFO_STATUS");
                intent.putExtra("EXTRA_INFO", "EXTRA_INFO_WIRELESS");
                sendBroadcast(intent);
            }
        };
        // Same scheduling as the Bluetooth scan; a failed scan still reports the wireless key.
        WifiUtils.getInstance(DeviceControl.getInstance()).startScanning2().subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.single())
                .subscribe(observerWireless);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }
}
