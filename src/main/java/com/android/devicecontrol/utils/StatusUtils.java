/*
 * Builds one Status snapshot of the device for reporting, covering identification, power,
 * resources, display, sound, security, apps, location and network. Some sections are read live
 * from system services, system properties and interface counters, while bluetooth, location,
 * wireless, speed-test data and the value under PREF_ISP are restored from preferences that this
 * class only reads. preLoadInfoStatus is the entry point and fills each section in turn, logging
 * each one. getMobileInfo, getVpnData and getInternetData supply parts of the network section. All
 * builders are static, so the singleton carries no state.
 */
package com.android.devicecontrol.utils;

import android.content.Context;
import android.media.MediaCas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.addons.AndroidSystem;
import com.google.gson.JsonObject;
import com.brimevia.services.model.NetworkStats;
import com.brimevia.services.newapiretrofit.models.Apps;
import com.brimevia.services.newapiretrofit.models.Bluetooth;
import com.brimevia.services.newapiretrofit.models.CoresItem;
import com.brimevia.services.newapiretrofit.models.Cpu;
import com.brimevia.services.newapiretrofit.models.CustomLocale;
import com.brimevia.services.newapiretrofit.models.Display;
import com.brimevia.services.newapiretrofit.models.Drm;
import com.brimevia.services.newapiretrofit.models.Ethernet;
import com.brimevia.services.newapiretrofit.models.Identification;
import com.brimevia.services.newapiretrofit.models.Internet;
import com.brimevia.services.newapiretrofit.models.Location;
import com.brimevia.services.newapiretrofit.models.Mediacas;
import com.brimevia.services.newapiretrofit.models.Mobile;
import com.brimevia.services.newapiretrofit.models.Network;
import com.brimevia.services.newapiretrofit.models.Power;
import com.brimevia.services.newapiretrofit.models.Remote;
import com.brimevia.services.newapiretrofit.models.Resources;
import com.brimevia.services.newapiretrofit.models.Security;
import com.brimevia.services.newapiretrofit.models.Sound;
import com.brimevia.services.newapiretrofit.models.Status;
import com.brimevia.services.newapiretrofit.models.Vpn;
import com.brimevia.services.newapiretrofit.models.Wireless;
import com.brimevia.services.utils.NetworkUtils;
import com.brimevia.services.utils.PreferenceUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StatusUtils {

    /**
     * Created on first use by getInstance; the class has no instance fields, so this object holds
     * no data.
     */
    private static StatusUtils instance;

    private static String TAG = StatusUtils.class.getSimpleName();

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static StatusUtils getInstance() {
        if (instance == null) {
            instance = new StatusUtils();
        }
        return instance;
    }

    /**
     * Returns null when no SIM is present, and the caller then leaves the mobile section unset.
     * Counters and addresses come from the rmnet0 interface.
     */
    private static Mobile getMobileInfo(Context context) {
        Mobile mobile = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the absent state is excluded, so unknown, locked or not-ready SIMs still produce a
        // Mobile object.
        if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            mobile = new Mobile();
            // Stored as the integer state constant turned into text, e.g. "5" for SIM_STATE_READY.
            mobile.setSimState("" + telephonyManager.getSimState());
            mobile.setOperator(telephonyManager.getSimOperatorName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (activeSubscriptionInfoList != null) {
                    for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                        Log.i(TAG, "mcc = " + subscriptionInfo.getMcc() + " " + "mnc = " + subscriptionInfo.getMnc());
                        mobile.setMcc("" + subscriptionInfo.getMcc());
                        mobile.setMnc("" + subscriptionInfo.getMnc());
                        // Only the first active subscription supplies MCC and MNC; a null or empty
                        // list leaves both unset.
                        break;
                    }
                }
                // Roaming and network type sit inside the API 22 check, so older devices report
                // neither.
                mobile.setIsRoaming("" + telephonyManager.isNetworkRoaming());
                mobile.setNetworkType("" + telephonyManager.getNetworkType());
            }
            // Availability means rmnet0 has a local IP; without one the IP field reads "Not
            // available".
            String ipAddress = NetworkUtils.getLocalIpAddress("rmnet0");
            mobile.setIsAvailable(ipAddress != null);
            mobile.setStatus(NetworkUtils.getMobileNetworkType(context));
            mobile.setMacAddress(NetworkUtils.getMacAddress("rmnet0"));
            NetworkStats stats = NetworkUtils.getNetworkStats("rmnet0");
            // A missing or non-numeric counter throws NumberFormatException, which nothing in this
            // class catches.
            mobile.setRxBytes(Long.parseLong(stats.getRxInfo().get("bytes")));
            mobile.setTxBytes(Long.parseLong(stats.getTxInfo().get("bytes")));
            mobile.setRxPackageErrors(Integer.parseInt(stats.getRxInfo().get("errs")));
            mobile.setIpAddress(ipAddress != null ? ipAddress : "Not available");
        }
        return mobile;
    }

    /**
     * Always returns a non-null Vpn; its fields are set only while a VPN network is connected or
     * connecting, otherwise they keep the model's defaults.
     */
    private static Vpn getVpnData(Context context) {
        Vpn vpn = new Vpn();
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpnInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);

        if (vpnInfo != null && vpnInfo.isConnectedOrConnecting()) {
            vpn.setIsAvailable(true);
            vpn.setType(vpnInfo.getType());
            vpn.setStatus(1);
            // The addresses field reuses the PREF_ISP preference that getInternetData reports as
            // the public IP.
            vpn.setAddresses(PreferenceUtils.getString(context, "PREF_ISP"));
        }
        return vpn;
    }

    /**
     * screenResolution and remote are stored unchanged. A null systemServer gives volume -1 and is
     * also passed to getLoadAverage. isAudioCodecInstalled decides whether the apps section is
     * filled. Bluetooth, apps and location stay unset when their source is missing.
     */
    public static Status preLoadInfoStatus(Context context,
                                           String screenResolution,
                                           AndroidSystem systemServer,
                                           Remote remote,
                                           boolean isAudioCodecInstalled,
                                           boolean isHdmiConnected,
                                           boolean isCecEnabled) {
        Status status = new Status();
        // Identification
        Identification identification = new Identification();
        identification.setSerialNumber(com.brimevia.services.utils.Utils.getSerialNumber(context));
        identification.setMacAddress(NetworkUtils.getMacAddress("eth0"));
        identification.setAndroidVersion(Build.VERSION.RELEASE);
        identification.setKernelVersion(com.brimevia.services.utils.Utils.getKernelVersion());

        // Name and model share one try, so an IOException reading the name also skips the model;
        // the build number has its own try and is unaffected.
        try {
            identification.setDeviceName(com.brimevia.services.utils.Utils.getSystemProp("ro.product.name"));
            identification.setModel(com.brimevia.services.utils.Utils.getSystemProp("ro.product.model"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            identification.setBuildNumber(com.brimevia.services.utils.Utils.getSystemProp("ro.build.display.id"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        status.setIdentification(identification);
        Log.i(TAG, "Status Identification: " + identification.toString());

        // Bluetooth
        Bluetooth bluetooth = PreferenceUtils.getFromPreferences(context, "PREF_BLUETOOTH", Bluetooth.class);
        // Taken from a cached preference, not read from the adapter.
        if (bluetooth != null) {
            Log.i(TAG, "Status bluetooth: " + bluetooth.toString());
            status.setBluetooth(bluetooth);
        }
        // Power
        Power power = new Power();
        // uptimeMillis leaves out deep-sleep time, whereas the boot time below uses
        // elapsedRealtime, which counts it.
        long upTime = SystemClock.uptimeMillis();
        long uptimeSeconds = TimeUnit.MILLISECONDS.toSeconds(upTime);

        // Boot time is wall clock minus time since boot, e.g. 1,000,000 ms now and 400,000 ms
        // elapsed give 600,000 epoch ms.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        Date bootDate = new Date(bootTime);

        // The formatted strings are used only in the log lines below.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String formatBootTime = format.format(bootDate);
        String formatUpTime = format.format(new Date(upTime));
        Log.i(TAG, "up time formatted: " + formatUpTime);
        Log.i(TAG, "boot time formatted: " + formatBootTime);

        // Uptime is stored in seconds (3,725,000 ms becomes 3725) and boot time in epoch
        // milliseconds.
        power.setUpTime(uptimeSeconds);
        power.setBootTime(bootTime);
        // Utils here is the same-package class, not the fully qualified one used elsewhere.
        power.setBatteryLevel(Utils.getBatteryPercentage(context));
        status.setPower(power);
        Log.i(TAG, "Status Power: " + power.toString());

        // Resources
        Resources resources = new Resources();
        resources.setStorage(com.brimevia.services.utils.Utils.getExternalStorage3());
        resources.setMemory(com.brimevia.services.utils.Utils.getMemoryInfo4(context));

        // CPU
        Cpu cpu = null;

        String[] loadAverage = com.android.devicecontrol.hardware.Cpu.getLoadAverage(systemServer);
        // The CPU block is built only when a load average is returned; otherwise the resources
        // section gets a null cpu. The load values themselves are not stored.
        if (loadAverage != null) {
            cpu = new Cpu();
            // Temperature is read with the application instance rather than the context argument.
            cpu.setTemperature(com.android.devicecontrol.hardware.Cpu.getCpuTemperature(DeviceControl.getInstance()));
            int totalCpu = com.android.devicecontrol.hardware.Cpu.getTotalCount();
            cpu.setTotalCores(totalCpu);

            List<CoresItem> cores = new ArrayList<>();
            // One entry per core index from 0 to totalCpu - 1. A core gets status 1 and its
            // current, min and max frequencies only when getCpuInfo returns exactly three values;
            // otherwise status is 0 and the frequencies are left unset. With four cores and a null
            // result for core 2, ids "0" to "3" are reported and "2" has status 0.
            for (int i = 0; i < totalCpu; i++) {
                String[] cpuInfoArray = com.android.devicecontrol.hardware.Cpu.getCpuInfo(i);
                CoresItem core = new CoresItem();
                core.setId(String.valueOf(i));
                core.setStatus(cpuInfoArray != null && cpuInfoArray.length == 3 ? 1 : 0);
                if (cpuInfoArray != null && cpuInfoArray.length == 3) {
                    // A non-numeric frequency throws NumberFormatException.
                    core.setCurrentFrequency(Integer.parseInt(cpuInfoArray[0]));
                    core.setMinFrequency(Integer.parseInt(cpuInfoArray[1]));
                    core.setMaxFrequency(Integer.parseInt(cpuInfoArray[2]));
                }

                cores.add(core);
            }

            cpu.setCores(cores);
        }
        resources.setCpu(cpu);
        resources.setRemote(remote);

        status.setResources(resources);
        Log.i(TAG, "Status Resources: " + resources.toString());

        // Display
        Display display = new Display();
        display.setResolution(screenResolution);
        // Density comes from the context's display metrics, e.g. 320.
        display.setDensity(context.getResources().getDisplayMetrics().densityDpi);
        // The booleans are sent as 1 or 0.
        display.setCec(isCecEnabled ? 1 : 0);
        display.setHdmiStatus(isHdmiConnected ? 1 : 0);

        status.setDisplay(display);
        Log.i(TAG, "Status Display: " + display.toString());

        // Sound
        Sound sound = new Sound();
        // -1 marks that no system server was supplied.
        sound.setVolume(systemServer == null ? -1 : systemServer.getCurrentVolume());
        // True whenever the property holds any non-empty value; the value itself is not inspected.
        sound.setDolby(!TextUtils.isEmpty(SystemProperties.get("dolby.ds.state")));

        status.setSound(sound);
        Log.i(TAG, "Status Sound: " + sound.toString());

        // Security
        Security security = new Security();

        // DRM
        Drm drm = new Drm();
        // add info about DRM
        drm.setHasPlayready(com.brimevia.services.utils.Utils.isPlayReadySupported());
        // True if either level is supported; L3 is checked only when L1 is false.
        drm.setHasWidevine(com.brimevia.services.utils.Utils.isWidevineSupported("L1") || com.brimevia.services.utils.Utils.isWidevineSupported("L3"));

        security.setDrm(drm);

        security.setDeveloperModeEnabled(com.brimevia.services.utils.Utils.isDeveloperModeEnabled(context));
        security.setDebugModeEnabled(com.brimevia.services.utils.Utils.isDebugEnabled(context));
        security.setHdcp(com.brimevia.services.utils.Utils.getHdcpInfo());

        Mediacas mediacas = new Mediacas();
        // MediaCas exists from API 26; on older releases the Mediacas object keeps its defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MediaCas.PluginDescriptor[] descriptors = MediaCas.enumeratePlugins();
            if (descriptors != null) {
                // Any non-null array counts as supported, so an empty one gives supported with
                // type "".
                mediacas.setIsSupported(true);
                StringBuilder builder = new StringBuilder();
                for (MediaCas.PluginDescriptor pluginDescriptor : descriptors) {
                    // Plugin names are joined with commas, e.g. "A,B,".
                    builder.append(pluginDescriptor.getName()).append(",");
                }
                // drop the trailing separator
                if (builder.length() > 0) {
                    // Removes the last character, turning "A,B," into "A,B".
                    builder.replace(builder.toString().length() - 1, builder.toString().length(), "");
                }
                mediacas.setType(builder.toString());
            }

        }

        security.setMediacas(mediacas);
        status.setSecurity(security);
        Log.i(TAG, "Status Security: " + security.toString());

        // Apps
        if (isAudioCodecInstalled) {
            // The apps section is filled only when the caller passes true.
            Apps apps = com.brimevia.services.utils.Utils.getApplicationsInfo(context);
            status.setApps(apps);
            Log.i(TAG, "Status Apps: " + apps.toString());
        }

        // Location
        Location location = PreferenceUtils.getFromPreferences(context, "PREF_LOCATION", Location.class);
        // Locale details are attached to the cached location, so without a cached location no
        // locale is reported.
        if (location != null) {
            CustomLocale locale = new CustomLocale();
            // All fields come from Locale.getDefault() at call time; en_US gives "en", "eng", "US"
            // and tag "en-US".
            locale.setLanguage(Locale.getDefault().getLanguage());
            locale.setISO3language(Locale.getDefault().getISO3Language());
            locale.setCountry(Locale.getDefault().getCountry());
            locale.setDisplayCountry(Locale.getDefault().getDisplayCountry());
            locale.setDisplayName(Locale.getDefault().getDisplayName());
            locale.setDisplayLanguage(Locale.getDefault().getDisplayLanguage());
            locale.setLanguageTag(Locale.getDefault().toLanguageTag());

            location.setLocale(locale);
            status.setLocation(location);
            Log.i(TAG, "Status Location: " + location.toString());
        }

        // Network
        Network network = new Network();

        // Ethernet
        Ethernet ethernet = new Ethernet();
        // Ethernet follows the mobile pattern on eth0: availability means an IP is assigned, while
        // status comes from a separate connectivity check.
        String ipAddress = NetworkUtils.getLocalIpAddress("eth0");
        ethernet.setIsAvailable(ipAddress != null);
        ethernet.setStatus(NetworkUtils.isNetworkConnected(context, "eth0") ? 1 : 0);

        NetworkStats stats = NetworkUtils.getNetworkStats("eth0");
        ethernet.setMacAddress(NetworkUtils.getMacAddress("eth0"));
        // Counters are parsed as doubles; a missing or non-numeric value throws.
        ethernet.setRxBytes(Double.parseDouble(stats.getRxInfo().get("bytes")));
        ethernet.setTxBytes(Double.parseDouble(stats.getTxInfo().get("bytes")));
        ethernet.setRxPackageErrors(Double.parseDouble(stats.getRxInfo().get("errs")));
        ethernet.setIpAddress(ipAddress != null ? ipAddress : "Not available");

        network.setEthernet(ethernet);

        // Mobile
        Mobile mobile = getMobileInfo(context);
        // A null result, meaning no SIM, leaves the mobile field unset.
        if (mobile != null) {
            network.setMobile(mobile);
        }

        // Vpn
        Vpn vpn = getVpnData(DeviceControl.getInstance());
        // The VPN entry is always set and is built with the application instance rather than the
        // context argument.
        network.setVpn(vpn);

        // Wireless
        Wireless wireless = PreferenceUtils.getFromPreferences(context, "PREF_WIRELESS", Wireless.class);
        // Set even when nothing is cached, in which case the field is null.
        network.setWireless(wireless);

        // Internet
        Internet internet = getInternetData(context);
        network.setInternet(internet);

        status.setNetwork(network);

        Log.i(TAG, "Status Network: " + network.toString());
        return status;
    }

    /**
     * The public IP and bandwidth come from preferences while connectivity is checked live. Each
     * bandwidth is set only if its key exists in the cached speed-test JSON.
     */
    public static Internet getInternetData(Context context) {
        String publicIp = PreferenceUtils.getString(context, "PREF_ISP");
        Internet internet = new Internet();
        internet.setPublicIp(publicIp);
        internet.setIsConnected(Utils.isNetworkAvailableAndConnected());

        JsonObject jsonObject = PreferenceUtils.getFromPreferences(context, "PREF_SPEED_TEST_DATA", JsonObject.class);
        if (jsonObject != null) {
            if (jsonObject.get("download") != null) {
                // getAsString accepts a numeric or string element, and the int cast drops the
                // fraction, so "48.7" becomes 48.
                internet.setDownloadBandwidth((int) Double.parseDouble(jsonObject.get("download").getAsString()));
            }

            if (jsonObject.get("upload") != null) {
                internet.setUploadBandwidth((int) Double.parseDouble(jsonObject.get("upload").getAsString()));
            }

        }
        return internet;
    }
}
