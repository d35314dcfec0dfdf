/*
 * Collects device facts for reporting: serial number, memory and storage figures in megabytes,
 * installed packages with usage, storage and permission details, DRM and HDCP capability, uptime,
 * kernel version and system properties. Most methods read one platform source (ActivityManager,
 * StatFs, PackageManager, UsageStatsManager, MediaDrm, sysfs or procfs files, the getprop binary)
 * and repackage it as strings, maps, JSON or model objects. Each call stands alone and can be made
 * in any order, sharing only the constants declared at the top. The MediaDrm probes each open
 * their own instance and close it before returning, and turn any exception into a negative or
 * empty result. Helpers also build an SSLContext from bundled asset certificates and produce
 * random or hex strings.
 */
package com.brimevia.services.utils;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.brimevia.services.R;
import com.brimevia.services.newapiretrofit.models.Apps;
import com.brimevia.services.newapiretrofit.models.AppsItem;
import com.brimevia.services.newapiretrofit.models.Hdcp;
import com.brimevia.services.newapiretrofit.models.Memory;
import com.brimevia.services.newapiretrofit.models.PermissionsItem;
import com.brimevia.services.newapiretrofit.models.Storage;
import com.brimevia.services.newapiretrofit.models.Usage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities
 */
public class Utils {

    /**
     * Log tag used by getSerialNumber and getSSLContext.
     */
    private static final String TAG = "Utils";
    public static boolean DEBUG = false;

    /**
     * Values stored by getApplicationsInfo through AppsItem.setStatus, chosen from
     * ApplicationInfo.enabled.
     */
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    /**
     * Scheme identifiers passed to the MediaDrm constructor; if the scheme is not available the
     * constructor throws, and every caller treats that exception as "not supported".
     */
    private static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
    private static final UUID PLAYREADY_UUID = new UUID(-7348484286925749626L, -6083546864340672619L);

    /**
     * Property names read through MediaDrm.getPropertyString, plus the string that getHdcpInfo
     * compares against on releases before Android P.
     */
    private static final String HDCP_LEVEL = "hdcpLevel";
    private static final String HDCP_UNPROTECTED = "Unprotected";
    private static final String MAX_HDCP_LEVEL = "maxHdcpLevel";
    private static final String SECURITY_LEVEL = "securityLevel";
    private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Property keys meant for getSystemProp, for example getSystemProp(DEVICE_MODEL).
     */
    public static final String DEVICE_NAME = "ro.product.name";
    public static final String DEVICE_MODEL = "ro.product.model";
    public static final String SYSTEM_BUILD = "ro.build.display.id";
    private static final String UNKNOWN = "UNKNOWN";
    /**
     * Lookup table for bytesToHex, indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();
    /**
     * Absolute path of the binary that getSystemProp runs.
     */
    private static final String SYSTEM_PROPERTIES = "/system/bin/getprop";

    /**
     * Security level L1: Trusted Execution Environment (TEE)
     * Frame buffers are secure and protected and non secure applications
     * do not have direct access to these buffers
     */
    public static final String SECURITY_LEVEL_L1 = "L1";

    /**
     * Security level L3: Software
     * Uses software to process DRM content
     */
    public static final String SECURITY_LEVEL_L3 = "L3";

    // Network types
    public static final String NETWORK_TYPE_NONE = "NONE";
    public static final String NETWORK_TYPE_WIFI = "WIFI";
    public static final String NETWORK_TYPE_ETHERNET = "ETHERNET";

    /**
     * Retrieves the build serial number
     * Build.Serial is not reliable enough for static identification
     *
     * @return the serial if available or Android ID
     */
    public static String getSerialNumber(Context context) {
        String serialNumber;
        // Build.getSerial exists only from Android O and throws SecurityException when the caller
        // lacks the phone-state permission, so that failure becomes UNKNOWN and falls through to
        // the check below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serialNumber = Build.SERIAL;
        } else {
            try {
                serialNumber = Build.getSerial();
            } catch (SecurityException e) {
                e.printStackTrace();
                serialNumber = UNKNOWN;
            }
        }

        // Both strings are treated as invalid serials and replaced with
        // Settings.Secure.ANDROID_ID; the comparison ignores case, and the returned value is
        // upper-cased in every branch.
        if (serialNumber.equalsIgnoreCase("unknown") || serialNumber.equalsIgnoreCase("0123456789abcdef")) {
            Log.d(TAG, "This device does not provide a valid serial number, falling back to Android ID (IMEI)");
            serialNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return serialNumber.toUpperCase();
    }

    public static String getTunerType() {
        String nimTypePath = "/sys/class/stb/nimtype";
        String type = "0";
        try {
            // The sysfs content is trimmed so a trailing newline is not returned; if the file is
            // missing or unreadable the result is "0".
            type = FileUtils.readFileToString(new File(nimTypePath), "UTF-8").trim();
        } catch (IOException e) {
            type = "0";
        }

        return type;
    }

    /**
     * Get memory infos
     *
     * @param context the context
     * @return total and available memory in MB
     */
    public static String[] getMemoryInfo(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Dividing by 0x100000 (1,048,576) turns bytes into whole megabytes, rounding down:
        // 2,147,483,648 bytes gives 2048.
        long memTotal = mi.totalMem / 0x100000L;
        long memAvailable = mi.availMem / 0x100000L;
        return new String[]{String.valueOf(memTotal), String.valueOf(memAvailable)};
    }

    public static String[] getExternalStorage() {
        File file = Environment.getExternalStorageDirectory();
        long freeSpace = file.getFreeSpace();
        // Returns {total, free} in megabytes for the external storage directory, using
        // File.getFreeSpace for the free figure.
        return new String[]{String.valueOf(file.getTotalSpace() / 0x100000L), String.valueOf(freeSpace / 0x100000L)};
    }

    public static Map<String, String> getExternalStorage2() {
        File file = Environment.getExternalStorageDirectory();
        long freeSpace = file.getFreeSpace();
        long totalSpace = file.getTotalSpace();
        // Keeps insertion order so the map serializes as quantity, used, free; used is total minus
        // free, each divided into megabytes on its own.
        Map map = new LinkedHashMap();
        map.put("quantity", String.valueOf(totalSpace / 0x100000L));
        map.put("used", String.valueOf((totalSpace - freeSpace) / 0x100000L));
        map.put("free", String.valueOf(freeSpace / 0x100000L));
        return map;
    }

    public static Storage getExternalStorage3() {
        File file = Environment.getExternalStorageDirectory();
        long freeSpace = file.getFreeSpace();
        long totalSpace = file.getTotalSpace();
        Storage storage = new Storage();
        // Same figures as getExternalStorage2 but narrowed to int megabytes for the Storage model.
        storage.setTotal((int) (totalSpace / 0x100000L));
        storage.setUsed((int) ((totalSpace - freeSpace) / 0x100000L));
        storage.setFree((int) (freeSpace / 0x100000L));
        return storage;
    }

    public static String[] getInternalStorage() {
        // Size comes from block counts times block size; with 4096-byte blocks and 1,000,000
        // blocks the total is 4,096,000,000 bytes, which gives 3906 MB. Free uses available
        // blocks, which can be fewer than the free blocks reported for the same filesystem.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long totalSize = statFs.getBlockCountLong();
        long freeSize = statFs.getAvailableBlocksLong();
        return new String[]{String.valueOf((totalSize * blockSize) / 0x100000L), String.valueOf((freeSize * blockSize) / 0x100000L)};
    }

    public static Map<String, String> getMemoryInfo2(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Used memory is derived as total minus available, since MemoryInfo reports only those
        // two.
        long used = mi.totalMem - mi.availMem;
        Map map = new LinkedHashMap();
        map.put("quantity", String.valueOf(mi.totalMem / 0x100000L));
        map.put("used", String.valueOf(used / 0x100000L));
        map.put("free", String.valueOf(mi.availMem / 0x100000L));
        return map;
    }

    /**
     * Same figures as getMemoryInfo2, but the first key is "total" instead of "quantity";
     * JSONObject.put declares JSONException.
     */
    public static JSONObject getMemoryInfo3(final Context context)
            throws JSONException {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        long used = mi.totalMem - mi.availMem;
        JSONObject json = new JSONObject();
        json.put("total", String.valueOf(mi.totalMem / 0x100000L));
        json.put("used", String.valueOf(used / 0x100000L));
        json.put("free", String.valueOf(mi.availMem / 0x100000L));
        return json;
    }

    public static Memory getMemoryInfo4(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        long used = mi.totalMem - mi.availMem;
        Memory memory = new Memory();
        // Values are narrowed to int megabytes for the Memory model.
        memory.setTotal((int) (mi.totalMem / 0x100000L));
        memory.setUsed((int) (used / 0x100000L));
        memory.setFree((int) (mi.availMem / 0x100000L));
        return memory;
    }

    public static int getNumInstalledApplications(Context context) {
        final List<ApplicationInfo> applications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        int installed = 0;
        for (ApplicationInfo app : applications) {
            // Counts only packages without FLAG_SYSTEM, so updated system apps are excluded along
            // with preinstalled ones.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                ++installed;
        }
        return installed;
    }

    public static List<Map<String, String>> getInstalledApplications(Context context) {
        final List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        List applications = new ArrayList();
        for (PackageInfo packageInfo : packs) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Map map = new LinkedHashMap();
                map.put("package_name", packageInfo.packageName);
                map.put("application_name", packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                // getLongVersionCode exists only from Android P and includes the major version;
                // older releases fall back to the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    map.put("version_code", "" + packageInfo.getLongVersionCode());
                else
                    map.put("version_code", "" + packageInfo.versionCode);
                applications.add(map);
            }
        }

        return applications;
    }

    public static List<Map<String, String>> getInstalledSystemApplications(Context context) {
        final List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        List applications = new ArrayList();
        for (PackageInfo packageInfo : packs) {
            // FLAG_SYSTEM is bit 1, so comparing the masked value with 1 selects exactly the
            // system packages that getInstalledApplications skips.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                Map map = new LinkedHashMap();
                map.put("package_name", packageInfo.packageName);
                map.put("application_name", packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    map.put("version_code", "" + packageInfo.getLongVersionCode());
                else
                    map.put("version_code", "" + packageInfo.versionCode);
                applications.add(map);
            }
        }

        return applications;
    }

    public static Apps getApplicationsInfo(Context context) {
        Map<String, UsageStats> usagePastDay = null;
        Map<String, UsageStats> usagePastWeek = null;
        Map<String, UsageStats> usagePastMonth = null;
        PackageManager manager = context.getPackageManager();
        StorageStatsManager storageStatsManager = context.getSystemService(StorageStatsManager.class);
        UsageStatsManager usageStatsManager = context.getSystemService(UsageStatsManager.class);
        // One Calendar is shifted back by each window and then shifted forward again, so every
        // window starts relative to the same starting instant: 24 hours, one week and one month
        // back. Each window ends at the current time when its query runs. StorageStatsManager and
        // the per-package storage query need Android O.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        usagePastDay = usageStatsManager.queryAndAggregateUsageStats(calendar.getTimeInMillis(), System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        usagePastWeek = usageStatsManager.queryAndAggregateUsageStats(calendar.getTimeInMillis(), System.currentTimeMillis());
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        calendar.add(Calendar.MONTH, -1);
        usagePastMonth = usageStatsManager.queryAndAggregateUsageStats(calendar.getTimeInMillis(), System.currentTimeMillis());
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.YEAR, -1);
        // This one-year aggregate is queried but its result is not stored.
        usageStatsManager.queryAndAggregateUsageStats(calendar.getTimeInMillis(), System.currentTimeMillis());
        List<PackageInfo> packs = manager.getInstalledPackages(PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
        Apps appInfo = new Apps();
        int preInstalled = 0;
        int installed = 0;
        List<AppsItem> systemAppsList = new ArrayList<>();
        List<AppsItem> appsList = new ArrayList<>();

        // Builds one AppsItem per installed package and files it into the system or user list, so
        // the two counters always add up to packs.size().
        for (int counter = 0; counter < packs.size(); counter++) {
            AppsItem item = new AppsItem();
            item.setId(packs.get(counter).packageName);
            // Uses the int versionCode on every release, unlike getInstalledApplications.
            item.setVersionCode("" + packs.get(counter).versionCode);
            item.setVersionName(packs.get(counter).versionName);
            item.setStatus(packs.get(counter).applicationInfo.enabled ? STATUS_ON : STATUS_OFF);

            try {
                // Storage figures are stored in kilobytes, cache, data and app code each on its
                // own. On older releases, or if the query throws, the item is left without storage
                // values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    StorageStats storageStats = storageStatsManager.queryStatsForPackage(packs.get(counter).applicationInfo.storageUuid, packs.get(counter).packageName, android.os.Process.myUserHandle());
                    item.setStorageCache((int) (storageStats.getCacheBytes() / 1024));
                    item.setStorageData((int) (storageStats.getDataBytes() / 1024));
                    item.setStorageUsed((int) (storageStats.getAppBytes() / 1024));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Usage usage = new Usage();
            // A package with no usage entry in a window keeps the Usage default for that window;
            // the values are total foreground milliseconds.
            UsageStats usageStats = usagePastDay.get(packs.get(counter).packageName);
            if (usageStats != null) {
                usage.setDay(usageStats.getTotalTimeInForeground());
            }
            usageStats = usagePastWeek.get(packs.get(counter).packageName);
            if (usageStats != null) {
                usage.setWeek(usageStats.getTotalTimeInForeground());
            }

            usageStats = usagePastMonth.get(packs.get(counter).packageName);
            if (usageStats != null) {
                usage.setMonth(usageStats.getTotalTimeInForeground());
            }

            usageStats = usagePastMonth.get(packs.get(counter).packageName);
            if (usageStats != null) {
                usage.setMonth(usageStats.getTotalTimeInForeground());
            }

            item.setUsage(usage);

            // PackageInfo.permissions holds the permissions a package declares, filled because
            // GET_PERMISSIONS was requested; each one is reported as enabled. Packages that
            // declare none get no permissions list.
            if (packs.get(counter).permissions != null && packs.get(counter).permissions.length > 0) {
                List<PermissionsItem> permissions = new ArrayList<>();
                for (PermissionInfo info : packs.get(counter).permissions) {
                    PermissionsItem permission = new PermissionsItem();
                    permission.setId(info.name);
                    permission.setIsEnabled(true);
                    permissions.add(permission);
                }
                item.setPermissions(permissions);
            }

            // Same FLAG_SYSTEM test as getInstalledSystemApplications: system packages count as
            // preinstalled, all others as installed.
            if ((packs.get(counter).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                preInstalled++;

                systemAppsList.add(item);
            } else {
                appsList.add(item);
                installed++;
            }
        }

        appInfo.setSystemApps(preInstalled);
        appInfo.setInstalledApps(installed);
        appInfo.setApps(appsList);
        appInfo.setSystemAppsList(systemAppsList);
        // Adds the name of the first foreground process at the time of the call.
        appInfo.setForegroundPackage(Utils.getForeGroundApp(context));
        return appInfo;
    }

    public static boolean isDeveloperModeEnabled(final Context context) {
        // The setting is read from Settings.Secure using the key name held in Settings.Global,
        // with 0 as the default when it is absent, so only a stored value of 1 returns true.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    public static String getForeGroundApp(final Context context) {
        String currentApp = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Returns the process name, not a package name, of the first entry marked
        // IMPORTANCE_FOREGROUND, or an empty string if none is found.
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                currentApp = processInfo.processName;
                break;
            }
        }
        return currentApp;
    }


    /**
     * Get elapsed device awake time
     * since last boot in string format
     *
     * @param context the context
     * @return the uptime
     */
    public static String getUptime(Context context) {
        // Delegates to getUptimeInMinutes, so callers get minutes, not milliseconds.
        return getUptimeInMinutes(context);
    }

    /**
     * Gets Uptime string in minutes.
     *
     * @param context the context
     * @return the uptime in minutes
     */
    public static String getUptimeInMinutes(Context context) {
        String result;
        try {
            // SystemClock.uptimeMillis does not count time in deep sleep; the conversion
            // truncates, so 5,400,000 ms becomes 90.
            result = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(SystemClock.uptimeMillis()));
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any exception the localized placeholder string from resources is returned instead
            // of a number.
            result = context.getString(R.string.device_info_uptime_unknown);
        }

        return result;
    }

    /**
     * Gets Uptime string in milliseconds.
     *
     * @return the uptime in milliseconds
     */
    public static String getUptime() {
        return String.valueOf(SystemClock.uptimeMillis());
    }

    public static String getBootTime() {
        // elapsedRealtime is the time since boot including sleep, in milliseconds, so this is a
        // duration rather than a wall-clock boot moment.
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * Get the current kernel version
     *
     * @return the kernel version
     */
    public static String getKernelVersion() {
        try {
            // /proc/version starts with "Linux version <release> ...", the release is the third word
            String procVersionStr = FileUtils.readFileToString(new File("/proc/version"), "UTF-8");
            // Falls back to the os.version system property when the file is empty, has no space,
            // or cannot be read.
            if (!TextUtils.isEmpty(procVersionStr) && procVersionStr.contains(" ")) {
                String procVersionSplits[] = procVersionStr.split(" ");
                return procVersionSplits[2];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return System.getProperty("os.version");
    }

    public static boolean isPlayReadySupported() {
        boolean result;
        // Devices from this one manufacturer are reported as unsupported without touching
        // MediaDrm.
        if (Build.MANUFACTURER.equalsIgnoreCase("DMT")) {
            result = false;
        } else {
            MediaDrm drm = null;
            try {
                drm = new MediaDrm(PLAYREADY_UUID);
                // Support means the scheme can be instantiated and a session opened without an
                // exception. The session is closed only when its id is non-empty.
                final byte[] sessionId = drm.openSession();
                if (!Arrays.equals(sessionId, new byte[0])) {
                    drm.closeSession(sessionId);
                }
                // MediaDrm.close exists from Android P, where release is deprecated; earlier
                // releases must call release.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    drm.close();
                } else {
                    drm.release();
                }
                result = true;
            } catch (Exception e) {
                // If the constructor threw, drm is still null and there is nothing to release.
                if (drm != null) {
                    drm.release();
                }
                result = false;
            }
        }
        return result;
    }

    public static boolean isWidevineL1Supported() {
        boolean result;
        try {
            MediaDrm drm = new MediaDrm(WIDEVINE_UUID);
            // True only when the scheme reports the "L1" security level, compared without regard
            // to case; any exception, including an unavailable scheme, yields false.
            result = drm.getPropertyString(SECURITY_LEVEL).equalsIgnoreCase(SECURITY_LEVEL_L1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                drm.close();
            else
                drm.release();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static Hdcp getHdcpInfo() {
        boolean enabled = false;
        Hdcp hdcp = new Hdcp();
        try {
            MediaDrm drm = new MediaDrm(WIDEVINE_UUID);
            String version = drm.getPropertyString(HDCP_LEVEL);

            // From Android P the numeric max HDCP level decides: anything above HDCP_NONE counts
            // as enabled. Earlier releases rely on the string property, where any non-empty value
            // other than "Unprotected" counts as enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if(drm.getMaxHdcpLevel() > MediaDrm.HDCP_NONE)
                    enabled = true;

                drm.close();
            } else {
                if (!version.isEmpty()) {
                    if(!version.equalsIgnoreCase(HDCP_UNPROTECTED)) {
                        enabled = true;
                    }
                }
                drm.release();
            }

            // If anything above throws, these setters are skipped and the returned Hdcp keeps its
            // defaults.
            hdcp.setIsEnabled(enabled);
            hdcp.setVersion(version);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hdcp;
    }

    public static boolean isWidevineSupported(String securityLevel) {
        boolean result = false;
        try {
            MediaDrm drm = new MediaDrm(WIDEVINE_UUID);
            // Generalizes isWidevineL1Supported to any level string, such as SECURITY_LEVEL_L3;
            // the result stays false on any failure.
            result = drm.getPropertyString(SECURITY_LEVEL).equalsIgnoreCase(securityLevel);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                drm.close();
            } else {
                drm.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getWidevineKeyboxId() {
        String id = "";
        try {
            MediaDrm drm = new MediaDrm(WIDEVINE_UUID);
            // The raw byte property is hex-encoded in lowercase; the result stays an empty string
            // if MediaDrm or the property read fails.
            id = Hex.encodeHexString(drm.getPropertyByteArray("deviceUniqueId"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                drm.close();
            else
                drm.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    public static SSLContext getSSLContext(Context context, String sslAssetName) {
        // Wraps a single asset name so both overloads share one path.
        return getSSLContext(context, new String[]{sslAssetName});
    }

    public static SSLContext getSSLContext(Context context, String... sslAssetNames) {
        try {
            Log.v(TAG, "Processing " + sslAssetNames.length + " certificate(s)");
            // Starts from an empty in-memory keystore, so the resulting context trusts only the
            // listed asset certificates, not the system CAs.
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            int certificateId = 0;
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            for (String sslAssetName : sslAssetNames) {
                InputStream asset = context.getResources().getAssets().open(sslAssetName);
                Certificate certificate = certificateFactory.generateCertificate(asset);
                X509Certificate x509cert = ((X509Certificate) certificate);
                Log.v(TAG, "Certificate CA is " + x509cert.getSubjectDN());
                asset.close();
                ++certificateId;
                // Aliases are numbered from one in argument order (cert-1, cert-2, …) so that no
                // entry overwrites another.
                String certificateAlias = "cert-" + certificateId;
                trusted.setCertificateEntry(certificateAlias, certificate);
            }
            final String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(tmfAlgorithm);
            trustManagerFactory.init(trusted);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            // Any failure, such as a missing asset or a file that does not parse as X.509, returns
            // null instead of a context, so callers must handle null.
            Log.v(TAG, "Not using a custom server certificate", e);
            return null;
        }
    }

    /**
     * Rand int.
     *
     * @param min the min
     * @param max the max
     * @return the int
     */
    public static int randInt(int min, int max) {
        // max is exclusive: randInt(1, 6) returns 1 to 5. min must be less than max or nextInt
        // throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(min, max);
    }

    /**
     * Bytes to hex.
     *
     * @param bytes the bytes
     * @return the string
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before it is split into its
            // high and low nibbles; {0x0A, 0xFF} becomes "0aff".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Gets the random hex string.
     *
     * @param numchars the numchars
     * @return the random hex string
     */
    public static String getRandomHexString(int numchars) {
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        while (sb.length() < numchars) {
            // Integer.toHexString drops leading zeros, so each append adds 1 to 8 characters; the
            // loop stops once there are at least numchars, and the extra characters are cut off. A
            // negative numchars makes substring throw.
            sb.append(Integer.toHexString(r.nextInt()));
        }

        return sb.toString().substring(0, numchars).toLowerCase();
    }

    /**
     * Chunk string.
     *
     * @param str      the str
     * @param chunklen the chunklen
     * @return the list
     */
    public static List chunkString(String str, final int chunklen) {
        List chunks = new ArrayList();

        // Only full chunks are produced and any trailing remainder is dropped: "abcdefg" with
        // chunklen 3 gives ["abc", "def"]. chunklen must be positive for the index to advance.
        for (int i = 0; i + chunklen <= str.length(); i += chunklen) {
            chunks.add(str.substring(i, i + chunklen));
        }
        return chunks;
    }

    /**
     * Get a random alpha numeric string.
     *
     * @param length the length
     * @return the alpha numeric random string
     */
    public static String randomAlphaNumeric(int length) {
        StringBuilder builder = new StringBuilder();
        while (length-- != 0) {
            // Math.random is in [0, 1), so the index runs from 0 to 35 across the 36 letters and
            // digits, never reaching the length.
            int index = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(index));
        }
        return builder.toString();
    }

    /**
     * Source-only marker with no members; it is dropped at compile time and carries no runtime
     * meaning.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SecurityLevel {

    }

    /**
     * Get a system property
     *
     * @param property the property name
     * @return the first line printed by getprop
     * @throws IOException if the process cannot be run or read
     */
    public static String getSystemProp(String property) throws IOException {
        // Runs the getprop binary with the property name as a separate argument, so the name is
        // not parsed by a shell.
        Process process = Runtime.getRuntime().exec(
                new String[]{SYSTEM_PROPERTIES, property});
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()))) {
            // Only the first output line is returned; readLine returns null when the process
            // prints nothing. The finally block destroys the process once reading ends, whether
            // reading succeeded or threw.
            return reader.readLine();
        } finally {
            process.destroy();
        }
    }

    /**
     * Check if USB debugging is turned on or off
     *
     * @param context the context
     * @return true if enabled false otherwise
     */
    public static boolean isDebugEnabled(final Context context) {
        // As in isDeveloperModeEnabled, a Settings.Global key is read through Settings.Secure,
        // defaulting to 0, and only the value 1 means enabled.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * Source-only marker annotations with no members, discarded by the compiler like
     * SecurityLevel.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkStatus {

    }
}
