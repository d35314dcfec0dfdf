package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.services.GetStatusInfoService;
import com.android.devicecontrol.utils.Preferences;
import com.brimevia.services.newapiretrofit.models.Error;
import com.brimevia.services.utils.PreferenceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GetStatusInfoWorkTest {

    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() {
        TestHost.newProcess();
        backend = TestHost.backend();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void statusReportWithMeasuredSpeedAndLocationReachesTheBackend() {
        Repository.getInstance().handShake(null, Schedulers.single());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        keepConfigs();
        presentRadios(TelephonyManager.SIM_STATE_ABSENT, Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412),
                ShadowScanResult.newInstance("Neighbour", "00:11:22:33:44:66", "[ESS]", -80, 5180)));
        presentMemoryAndStorage();
        Robolectric.buildService(DeviceControlService.class).create();
        int sent = backend.received("status/set").size();

        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(GetStatusInfoWork.class));
        TestHost.runStartedService(app, GetStatusInfoService.class);
        TestHost.discoverBluetoothDevices(app, device("AA:BB:CC:DD:EE:01", null, BluetoothDevice.DEVICE_TYPE_CLASSIC),
                device("AA:BB:CC:DD:EE:02", null, BluetoothDevice.DEVICE_TYPE_LE));

        TestHost.await("a status with the measured speed", () -> !statusesWithSpeed(sent).isEmpty());
        JsonObject status = statusesWithSpeed(sent).get(0);
        JsonObject network = status.getAsJsonObject("network");
        assertTrue(network.getAsJsonObject("internet").get("download_bandwidth").getAsInt() > 0);
        assertTrue(network.getAsJsonObject("internet").get("upload_bandwidth").getAsInt() > 0);
        assertEquals("Stand-in ISP", status.getAsJsonObject("location").getAsJsonObject("isp").get("name").getAsString());
        assertEquals(2, network.getAsJsonObject("wireless").get("available_ssids").getAsInt());
        assertEquals(2048, status.getAsJsonObject("resources").getAsJsonObject("memory").get("total").getAsInt());
        assertEquals(40 * 1024, appItem(status, app.getPackageName()).get("storage_used").getAsInt());
        assertEquals(2, status.getAsJsonObject("bluetooth").getAsJsonObject("devices").get("available_devices").getAsInt());
    }

    /** Branches the report rests on: no Wi-Fi network in range, the Bluetooth remote found, a SIM in. */
    @Test
    public void statusIsSentWithNoWifiInRangeTheRemoteFoundAndASim() {
        Repository.getInstance().handShake(null, Schedulers.single());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        presentRadios(TelephonyManager.SIM_STATE_READY, Collections.<ScanResult>emptyList());
        Robolectric.buildService(DeviceControlService.class).create();
        int sent = backend.received("status/set").size();

        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(GetStatusInfoWork.class));
        TestHost.runStartedService(app, GetStatusInfoService.class);
        TestHost.discoverBluetoothDevices(app, device("AA:BB:CC:DD:EE:03", "RemoterATV3", BluetoothDevice.DEVICE_TYPE_LE));
        // the scan ends with nothing in range (the system reports it as it rescans)
        TestHost.await("the Wi-Fi scan", () -> {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return PreferenceUtils.getFromPreferences(app, "PREF_WIRELESS", JsonObject.class) != null;
        });

        JsonObject status = statusSentAfter(sent);
        JsonObject network = status.getAsJsonObject("network");
        assertEquals(0, network.getAsJsonObject("wireless").get("available_ssids").getAsInt());
        assertEquals(1, status.getAsJsonObject("bluetooth").getAsJsonObject("devices").get("available_devices").getAsInt());
        assertTrue(network.has("mobile"));
    }

    private static JsonObject appItem(JsonObject status, String packageName) {
        JsonObject apps = status.getAsJsonObject("apps");
        for (String list : new String[] {"apps", "system_apps_list"}) {
            for (JsonElement item : apps.getAsJsonArray(list)) {
                if (item.getAsJsonObject().get("id").getAsString().equals(packageName)) {
                    return item.getAsJsonObject();
                }
            }
        }
        throw new AssertionError(packageName + " not among the apps");
    }

    /** The first status that the backend receives after the given count of them. */
    private JsonObject statusSentAfter(int sent) {
        TestHost.await("a status", () -> backend.received("status/set").size() > sent);
        return JsonParser.parseString(backend.received("status/set").get(sent)).getAsJsonObject();
    }

    private List<JsonObject> statusesWithSpeed(int from) {
        List<JsonObject> statuses = new ArrayList<>();
        List<String> bodies = backend.received("status/set");
        for (String body : bodies.subList(from, bodies.size())) {
            JsonObject status = JsonParser.parseString(body).getAsJsonObject();
            if (status.getAsJsonObject("network").getAsJsonObject("internet").get("download_bandwidth").getAsInt() > 0) {
                statuses.add(status);
            }
        }
        return statuses;
    }

    /** The configs as the app keeps them from the bootstrap (they ask for the installed apps). */
    private void keepConfigs() {
        boolean[] kept = new boolean[1];
        Repository.getInstance().bootStrap(Schedulers.single(), new IRepositoryResponse() {
            @Override
            public void onSuccess(Object object) {
                kept[0] = true;
            }

            @Override
            public void onError(Error error) {
            }
        });
        TestHost.await("the configs", () -> kept[0]);
    }

    /** The box: Bluetooth on, the SIM state and the Wi-Fi networks in range given. */
    private void presentRadios(int simState, List<ScanResult> networksInRange) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(simState);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(networksInRange);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The box's memory (2 GiB, half free) and this app's storage (40 MiB of code). */
    private void presentMemoryAndStorage() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L << 20;
        memory.availMem = 1024L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        StorageStats stats = ReflectionHelpers.callConstructor(StorageStats.class);
        ReflectionHelpers.setField(stats, "codeBytes", 40L << 20);
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(
                app.getApplicationInfo().storageUuid, app.getPackageName(), Process.myUserHandle(), stats);
    }

    private static BluetoothDevice device(String address, String name, int type) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        return device;
    }

    /** A box whose DRM takes no HDCP (Android 9 and later report it as a level). */
    @Implements(MediaDrm.class)
    public static class NoHdcpDrm {
        @Implementation
        protected int getMaxHdcpLevel() {
            return MediaDrm.HDCP_NONE;
        }
    }

    @Test
    @Config(shadows = NoHdcpDrm.class)
    public void statusReportsHdcpOffWhenTheDrmTakesNone() {
        Repository.getInstance().handShake(null, Schedulers.single());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.buildService(DeviceControlService.class).create();
        int sent = backend.received("status/set").size();

        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(GetStatusInfoWork.class));
        TestHost.runStartedService(app, GetStatusInfoService.class);
        TestHost.discoverBluetoothDevices(app);

        JsonObject status = statusSentAfter(sent);
        assertFalse(status.getAsJsonObject("security").getAsJsonObject("hdcp").get("is_enabled").getAsBoolean());
    }

    /** The location lookup fails: the speed test still runs, its status is reported and the service stops itself. */
    @Test
    public void statusServiceStopsAfterTheSpeedTestWhenTheLocationLookupFails() {
        Repository.getInstance().handShake(null, Schedulers.single());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        Robolectric.buildService(DeviceControlService.class).create();
        JsonElement isp = backend.state().remove("isp/json");
        try {
            WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(GetStatusInfoWork.class));
            ServiceController<GetStatusInfoService> service = TestHost.runStartedService(app, GetStatusInfoService.class);
            TestHost.discoverBluetoothDevices(app);

            TestHost.await("the service to stop itself", () -> shadowOf(service.get()).isStoppedBySelf());
        } finally {
            backend.state().add("isp/json", isp);
        }
    }

    /** A box without a Bluetooth adapter or a VPN, its Wi-Fi being switched on: the status is sent all the same. */
    @Test
    @Config(shadows = WifiSwitchingOn.class)
    public void statusIsSentWithoutBluetoothAdapterVpnInfoOrSavedNetworks() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_VPN, null);
        Repository.getInstance().handShake(null, Schedulers.single());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        Robolectric.buildService(DeviceControlService.class).create();
        int sent = backend.received("status/set").size();

        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(GetStatusInfoWork.class));
        TestHost.runStartedService(app, GetStatusInfoService.class);

        JsonObject status = statusSentAfter(sent);
        assertFalse(status.getAsJsonObject("bluetooth").getAsJsonObject("connection").get("is_available").getAsBoolean());
        assertEquals(0, status.getAsJsonObject("network").getAsJsonObject("wireless").get("saved_networks").getAsInt());
    }

    /** Wi-Fi just switched on: the saved networks cannot be read yet. */
    @Implements(WifiManager.class)
    public static class WifiSwitchingOn extends ShadowWifiManager {
        @Implementation
        protected List<WifiConfiguration> getConfiguredNetworks() {
            return null;
        }
    }

    /** The remote found: its battery level is read over GATT, and the connection is closed once read. */
    @Test
    public void remoteBatteryLevelIsReadAndItsGattConnectionClosed() {
        presentRadios(TelephonyManager.SIM_STATE_ABSENT, Collections.<ScanResult>emptyList());
        BluetoothDevice remote = device("AA:BB:CC:DD:EE:04", "RemoterATV3", BluetoothDevice.DEVICE_TYPE_LE);
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequest.from(GetStatusInfoWork.class));
        TestHost.runStartedService(app, GetStatusInfoService.class);
        TestHost.discoverBluetoothDevices(app, remote);
        TestHost.await("the remote's GATT connection", () -> !shadowOf(remote).getBluetoothGatts().isEmpty());

        BluetoothGattService battery = new BluetoothGattService(UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(
                UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[] {80});
        battery.addCharacteristic(level);
        BluetoothGatt gatt = shadowOf(remote).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(battery);
        shadowOf(gatt).notifyConnection(remote.getAddress());

        assertEquals(80, Preferences.getIntPreference("battery_percentage", 0));
        assertTrue(shadowOf(gatt).isClosed());
    }
}
