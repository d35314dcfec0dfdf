package com.android.devicecontrol.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.model.RemotePushCommand;
import com.android.devicecontrol.newrelic.annotations.NewRelicIgnoreTransaction;
import com.android.devicecontrol.services.DeviceControlService;
import com.brimevia.services.newapiretrofit.models.AppData;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.Device;
import com.brimevia.services.newapiretrofit.models.Remote;
import com.brimevia.services.newapiretrofit.models.SpeedTest;
import com.brimevia.services.utils.GsonInstance;
import com.brimevia.services.utils.PreferenceUtils;
import com.brimevia.speedtestlibrary.core.Speedtest;
import com.brimevia.speedtestlibrary.core.config.SpeedtestConfig;
import com.brimevia.speedtestlibrary.core.config.TelemetryConfig;
import com.brimevia.speedtestlibrary.core.serverSelector.TestPoint;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.MutableDateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = "DeviceControlUtils";

    public static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static String HOUR_FORMAT = "HH:mm";

    private static final String PREF_LAST_APP_UPDATE_TIME = "last_app_occurred_time";

    // Check if the device is connected to the network
    public static boolean isNetworkAvailableAndConnected() {
        ConnectivityManager cm = (ConnectivityManager) DeviceControl.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network gives false.
        return (cm != null && cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isConnected();
    }

    public static boolean zipData(File srcFile, File targetFile) {
        ArrayList<File> files = new ArrayList<>();
        files.add(targetFile);
        return zipData(srcFile, files);
    }

    // Zip data to source file specified
    public static boolean zipData(File srcFile, List<File> targetFiles) {

        try {
            // Initiate ZipFile object with the path/name of the zip file.
            ZipFile zipFile = new ZipFile(srcFile);

            // Initiate Zip Parameters which define various properties such
            // as compression method, etc.
            ZipParameters parameters = new ZipParameters();

            // set compression method to deflate compression
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);

            // Set the compression level to maximum. This value has to be in between 0 to 9
            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_ULTRA);

            // Missing entries are skipped with a log. The method still returns true even if
            // nothing was added, and only a ZipException gives false.
            for (File targetFile : targetFiles) {
                if (!targetFile.exists()) {
                    Log.e(TAG, "[zipData] The requested file/folder does not exist");
                    continue;
                }

                if (targetFile.isDirectory()) {
                    Log.v(TAG, "[zipData] Adding directory: " + targetFile.getAbsolutePath());
                    zipFile.addFolder(targetFile, parameters);
                } else if (targetFile.isFile()) {
                    Log.v(TAG, "[zipData] Adding file: " + targetFile.getAbsolutePath());
                    zipFile.addFile(targetFile, parameters);
                }
            }
            return true;
        } catch (ZipException e) {
            Log.e(TAG, "[zipData] Cannot zip the requested data", e);
        }
        return false;
    }

    public static boolean hasNetworkInterface(String networkInterface) {
        // Presence is checked through the sysfs entry for the interface name. A null or empty name
        // gives false.
        return !TextUtils.isEmpty(networkInterface)
                && (new File(String.format(Locale.US, "/sys/class/net/%s", networkInterface)).exists());
    }

    // TODO: Move this function out of Utils and into DeviceData?
    public static boolean hasBluetooth() {
        BluetoothAdapter blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
        return (blueToothAdapter != null);
    }

    public static String getBluetoothMacAddress() {
        if (hasBluetooth()) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            String address = bluetoothAdapter.getAddress();
            // An empty address is reported as null, and others are lowercased.
            return !TextUtils.isEmpty(address) ? address.toLowerCase() : null;
        }
        return null;
    }

    // Gets private IP address of the device
    public static String getLocalIpAddress() {
        String privatePattern = "(^10\\.)|" + "(^172\\.1[6-9]\\.)|"
                + "(^172\\.2[0-9]\\.)|" + "(^172\\.3[0-1]\\.)|"
                + "(^192\\.168\\.)";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        if (Pattern.compile(privatePattern)
                                .matcher(inetAddress.getHostAddress()).find()) {
                            // The first match in interface enumeration order is returned. Null is
                            // returned when nothing matches or the interfaces cannot be listed.
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.d(TAG, "Cannot get local IP address", ex);
        }

        return null;
    }

    @NewRelicIgnoreTransaction
    public static JSONObject jsonObjectFromJsonText(String jsonText) {
        try {
            // Malformed JSON yields null instead of an exception.
            return new JSONObject(jsonText);
        } catch (JSONException e) {
            // Do nothing
        }
        return null;
    }

    public static void doSleep(int timeSec) {
        try {
            // An interrupt ends the sleep early, and the method returns normally.
            Thread.sleep(timeSec * 1000);
        } catch (InterruptedException e) {
            // Do nothing
        }
    }

    public static void doSleep(long timeMillis) {
        try {
            Thread.sleep(timeMillis);
        } catch (InterruptedException e) {
            // Do nothing
        }
    }

    public static boolean hasUpdateOcourredToday() {
        String lastUpdateTime = Utils.getLastOtaUpdateTime();
        if (lastUpdateTime != null) {
            android.util.Log.i(TAG, "Getting last app update time: " + lastUpdateTime);
            SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

            Calendar cal = Calendar.getInstance();
            try {
                // The pattern has no zone, so the stored time is read as local time. The value
                // must have been written in DATE_FORMAT, as setLastUpdateTime expects.
                cal.setTime(formatter.parse(lastUpdateTime));
                Calendar today = Calendar.getInstance();
                // Same year and day of year in the default time zone. A missing or unparsable
                // value gives false.
                boolean result = cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                        && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
                android.util.Log.i(TAG, "Has app occurred today: " + result);
                return result;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static String getLastOtaUpdateTime() {
        return PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance())
                .getString(PREF_LAST_APP_UPDATE_TIME, null);
    }

    public static void setLastUpdateTime(String datetime) {
        PreferenceManager.getDefaultSharedPreferences(DeviceControl.getInstance())
                .edit()
                .putString(PREF_LAST_APP_UPDATE_TIME, datetime)
                .apply();
    }

    public static String inputStreamToString(InputStream is) {
        try (is) {
            // The buffer is sized by available() and filled with one read call. Bytes are decoded
            // with the platform default charset. try (is) closes the stream in every case.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, buffer.length);
            return new String(buffer);

        } catch (IOException e) {
            return null;
        }
    }

    // TODO: get display resolution based on resolution selected from launcher
    public static String getDisplayResolution() {
        // Raw pixel size of the system display, e.g. "1920x1080".
        return Resources.getSystem().getDisplayMetrics().widthPixels
                + "x" + Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static ArrayList<AppData> extractApkUrlsToInstall(List<AppData> appsReturned,
                                                             boolean checkIfUpdate) {
        final PackageManager pm = DeviceControl.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);

        ArrayList<AppData> appsToInstall = new ArrayList<>();

        Log.i(TAG, "Apps returned: " + appsReturned.size());
        for (AppData app : appsReturned) {
            boolean found = false;

            for (PackageInfo packageInfo : packages) {
                if (app.getPackageName().equals(packageInfo.packageName)) {
                    // A non-numeric versionCode throws NumberFormatException. The first installed
                    // package with the same name decides the outcome. If that package is not
                    // older, or checkIfUpdate is false, the app is skipped.
                    if (Integer.parseInt(app.getVersionCode()) > packageInfo.versionCode
                            && checkIfUpdate) {
                        com.brimevia.services.utils.Log.i(TAG, "Found update: " + packageInfo.packageName + " version code: "
                                + packageInfo.versionCode + " update to version: "
                                + app.getVersionCode());
                        appsToInstall.add(app);
                        found = true;
                        break;
                    } else {
                        com.brimevia.services.utils.Log.i(TAG, "Found app: " + packageInfo.packageName + " no update, version code: "
                                + packageInfo.versionCode);
                        found = true;
                        break;
                    }
                }
            }

            // Apps that are not installed are always added, in their original order.
            if (!found) {
                Log.i(TAG, "Adding: " + app.getPackageName());
                appsToInstall.add(app);
            }
        }
        return appsToInstall;
    }

    public static String format(final double value) {
        // For example, 3.14159 gives "3.14", 42.67 gives "42.7" and 123.6 gives "124". The decimal
        // separator follows the default locale.
        if (value < 10.0d) {
            return String.format("%.2f", value);
        } else if (value < 100.0d) {
            return String.format("%.1f", value);
        } else {
            return "" + Math.round(value);
        }
    }

    public static void checkLibreSpeedTest(SpeedTest speedTestData, Speedtest.SpeedtestHandler speedtestHandler) {
        // Start test
        SpeedtestConfig config = new SpeedtestConfig(new JSONObject());

        String telemetryConfigStr = Utils.inputStreamToString(DeviceControl.getInstance().getResources().openRawResource(R.raw.telemetry_config));
        TelemetryConfig telemetryConfig = GsonInstance.getInstance().getGson().fromJson(telemetryConfigStr, TelemetryConfig.class);

        Speedtest speedtest = new Speedtest();
        speedtest.setSpeedtestConfig(config);
        speedtest.setTelemetryConfig(telemetryConfig);

        String serverStr = Utils.inputStreamToString(DeviceControl.getInstance().getResources().openRawResource(R.raw.server));
        TestPoint server = GsonInstance.getInstance().getGson().fromJson(serverStr, TestPoint.class);

        // The server read from raw/server is kept unless speedTestData supplies a non-empty server
        // address, which replaces it.
        if (speedTestData != null && !TextUtils.isEmpty(speedTestData.getServer())) {
            server.setServer(speedTestData.getServer());
            server.setName("BrimeVia");
        }

        // Setting the selected server
        speedtest.setSelectedServer(server);
        speedtest.start(speedtestHandler);
    }

    public static boolean isInTimeWindow(String startDate, String endDate) {

        // Input that is not ISO 8601 makes parse throw IllegalArgumentException to the caller.
        org.joda.time.DateTime dtStart = DateTime.parse(startDate, ISODateTimeFormat.dateTimeParser());
        org.joda.time.DateTime dtEnd = DateTime.parse(endDate, ISODateTimeFormat.dateTimeParser());

        // Get start date for comparison
        MutableDateTime dmStart = MutableDateTime.now();
        dmStart.set(DateTimeFieldType.hourOfDay(), dtStart.getHourOfDay());
        // minuteOfDay sets hour and minute together, e.g. 08:30 gives 510. Only the time of day of
        // startDate is used, and its date is ignored. Seconds and millis keep their values from
        // now().
        dmStart.set(DateTimeFieldType.minuteOfDay(), dtStart.getMinuteOfDay());

        // Get end date
        MutableDateTime dmEnd = MutableDateTime.now();
        dmEnd.set(DateTimeFieldType.hourOfDay(), dtEnd.getHourOfDay());
        dmEnd.set(DateTimeFieldType.minuteOfDay(), dtEnd.getMinuteOfDay());

        // Get current date for comparison
        org.joda.time.DateTime current = DateTime.now();

        Log.i(TAG, "current: " + current.toString() + " dmStart: " + dmStart.toString() + " dmEnd: " + dmEnd.toString());

        // If start is before end, the window lies within the same day. Otherwise it wraps past
        // midnight: for 22:00–06:00, 23:00 counts because it is after start, and 05:00 counts
        // because it is before end. Both bounds are exclusive.
        boolean res = dmStart.isBefore(dmEnd) ? current.isAfter(dmStart) && current.isBefore(dmEnd)
                : current.isAfter(dmStart) || current.isBefore(dmEnd);
        Log.i(TAG, "Result: " + res);
        return res;
    }

    public static void sendOpenSocketCommand(Context context, boolean withCountdown) {
        RemotePushCommand remotePushCommand = new RemotePushCommand();
        remotePushCommand.setActionType(DeviceControlService.REMOTE_ACTION_OPEN_SOCKET);
        Intent intent = DeviceControlService.newIntent(context);
        // These extra keys and the command action must match what DeviceControlService reads.
        intent.putExtra("EXTRA_ACTIVATE_COUNTDOWN", withCountdown);
        intent.putExtra("EXTRA_RECEIVED_NOTIFICATION", remotePushCommand);
        context.startService(intent);
    }

    // Check if service is running
    public static boolean checkIsServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matching is by fully qualified class name. From Android 8.0 only this app's own services
        // are listed.
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void checkOpeningSocketConfigs(BootstrapData bootstrapData) {
        Device device = bootstrapData.getDevice();
        Remote remote = bootstrapData.getConfigs().getRemote();
        com.brimevia.services.utils.Log.i(TAG, "Debug is " + device.isDebugging() + ", async remote assistance is ");
        try {
            com.brimevia.services.utils.Log.i(TAG, "async remote assistance is " + (remote != null && remote.isAsync()));
            // The socket is opened only when remote is enabled and the device is either debugging
            // or the remote is not async.
            if (remote != null && remote.getEnabled() && (device.isDebugging() || !remote.isAsync())) {
                Log.i(TAG, "Opening socket...");

                PreferenceUtils.saveBoolean(DeviceControl.getInstance(), "PREF_KEEP_OPEN", true);
                Utils.sendOpenSocketCommand(DeviceControl.getInstance(), false);
            } else {
                PreferenceUtils.saveBoolean(DeviceControl.getInstance(), "PREF_KEEP_OPEN", false);
            }
        } catch (NullPointerException exception) {
            PreferenceUtils.saveBoolean(DeviceControl.getInstance(), "PREF_KEEP_OPEN", true);
            Utils.sendOpenSocketCommand(DeviceControl.getInstance(), false);
        }
    }

    public static int getBatteryPercentage(Context context) {

        // BATTERY_PROPERTY_CAPACITY is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

        } else {

            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
            // without registering anything.
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            // Without a sticky battery intent, level and scale are both -1, and the ratio becomes
            // 1.0, reported as 100.
            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

            double batteryPct = level / (double) scale;

            // For example, level 45 with scale 100 gives 0.45, returned as 45.
            return (int) (batteryPct * 100);
        }
    }
}
