/*
 * Static helpers that report CPU details from three sources: per-core cpufreq sysfs files, the
 * output of the uptime command, and HardwarePropertiesManager. Values come back as raw strings or
 * numbers without unit conversion; getCpuInfo and getLoadAverage return null when their source
 * yields nothing.
 */
package com.android.devicecontrol.hardware;

import android.content.Context;
import android.os.CpuUsageInfo;
import android.os.HardwarePropertiesManager;

import androidx.annotation.Nullable;

import com.android.devicecontrol.addons.AndroidSystem;
import com.android.devicecontrol.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

/**
 * Get CPU info
 */
public class Cpu {
    private static final String TAG = "DeviceControlCpu";
    private static final String CPUFREQ_FOLDER = "/sys/devices/system/cpu/cpu%d/cpufreq";
    private static final String CPUFREQ_CUR_FREQ =
            "/sys/devices/system/cpu/cpu%d/cpufreq/scaling_cur_freq";
    private static final String CPUFREQ_MIN_FREQ =
            "/sys/devices/system/cpu/cpu%d/cpufreq/scaling_min_freq";
    private static final String CPUFREQ_MAX_FREQ =
            "/sys/devices/system/cpu/cpu%d/cpufreq/scaling_max_freq";
    private static final File LOAD_AVERAGE = new File("/proc/loadavg");
    private static final File CPU_TEMPERATURE_PATH
            = new File("/sys/class/thermal/thermal_zone0/temp");

    private static  final String CMD_CPU_USAGE ="/system/xbin/get_cpu_usage";
    public static int getTotalCount() {
        // Processors available to the JVM at this moment; the value can change between calls.
        return Runtime.getRuntime().availableProcessors();
    }

    private static boolean isOnline(int cpuIndex) {
        // A core counts as online when its cpufreq folder exists; the index is formatted with
        // Locale.US so digits stay ASCII in any locale.
        File dir = new File(String.format(Locale.US, CPUFREQ_FOLDER, cpuIndex));
        return dir.exists();
    }

    @Nullable
    public static String[] getCpuInfo(int cpuIndex) {
        if (isOnline(cpuIndex)) {
            try {
                // Returns {current, minimum, maximum} scaling frequency as the kernel prints them,
                // trimmed; if any of the three reads fails the whole call returns null.
                String curFreq = FileUtils.readFileToString(
                        new File(String.format(Locale.US, CPUFREQ_CUR_FREQ, cpuIndex)),
                        "UTF-8").trim();
                String minFreq = FileUtils.readFileToString(
                        new File(String.format(Locale.US, CPUFREQ_MIN_FREQ, cpuIndex)),
                        "UTF-8").trim();
                String maxFreq = FileUtils.readFileToString(
                        new File(String.format(Locale.US, CPUFREQ_MAX_FREQ, cpuIndex)),
                        "UTF-8").trim();
                return new String[]{curFreq, minFreq, maxFreq};
            } catch (IOException e) {
                Log.v(TAG, "Cannot get CPU info for cpu " + cpuIndex, e);
            }
        }
        return null;
    }

    public static String[] getLoadAverage(AndroidSystem system) {
        List<String> result = system.executeSystemCommand("uptime");
        if (result.size() > 0) {
            // Takes the first output line, keeps the text after its last colon minus the line's
            // final character, splits it on ", " and returns the first three parts trimmed.
            String[] loadAverage = result.get(0)
                .substring(result.get(0).lastIndexOf(':') + 1, result.get(0).length() - 1)
                .split(", ");
            return new String[]{loadAverage[0].trim(), loadAverage[1].trim(),
                    loadAverage[2].trim()};
        }
        return null;
    }

    public static String getCPUUsage(Context context,AndroidSystem system){
        HardwarePropertiesManager hardwarePropertiesManager =
                (HardwarePropertiesManager) context.getSystemService(Context.HARDWARE_PROPERTIES_SERVICE);
        CpuUsageInfo[] cpuUsages = hardwarePropertiesManager.getCpuUsages();
        // Reports only the first CpuUsageInfo entry, its active time, as a decimal string.
        return String.valueOf(cpuUsages[0].getActive());
    }

    public static int getCpuTemperature(Context context) {
        HardwarePropertiesManager hardwarePropertiesManager =
                (HardwarePropertiesManager) context.getSystemService(Context.HARDWARE_PROPERTIES_SERVICE);
        float[] temperatures = hardwarePropertiesManager.getDeviceTemperatures(
                HardwarePropertiesManager.DEVICE_TEMPERATURE_CPU,
                HardwarePropertiesManager.TEMPERATURE_CURRENT
        );
        // Takes the first current CPU temperature and truncates it toward zero, so 45.7 becomes
        // 45.
        return (int) temperatures[0];
    }
}
