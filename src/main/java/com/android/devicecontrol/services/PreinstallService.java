/*
 * Installs the readable APK files from a resource-configured directory once for each build
 * preinstall date, on Android 7.1 or later. A date read from a system property is compared with
 * the last date kept in global settings, and only a larger property value leads to an install. The
 * APK paths go to the base class through runInstall, then the handler calls enterLoop;
 * onInstallApplicationsFinished calls exitLoop, and once enterLoop returns, the property date is
 * stored and the wake lock is released.
 */
package com.android.devicecontrol.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemProperties;
import android.provider.Settings;

import com.android.devicecontrol.R;
import com.android.devicecontrol.utils.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class PreinstallService extends BaseInstallAppService {
    private static final String TAG = "PreinstallService";
    private static final String PROP_PREINSTALL_DATE = "ro.build.preinstall_date";
    private static final String PREF_LAST_PREINSTALL_DATE = "last_preinstall_date";
    /**
     * Sentinel for an absent property or setting; an unset stored date is below every defined
     * property date, so the first run proceeds.
     */
    private static final long DATE_NOT_DEFINED = Long.MIN_VALUE;

    public PreinstallService() {
        super(TAG);
    }

    public static void runService(Context context) {
        // Start requests are skipped while sIsRunning is set, which this class sets only for the
        // duration of an install.
        if (!sIsRunning) {
            Log.v(TAG, "Starting service");
            Intent intent = new Intent(context, PreinstallService.class);
            context.startService(intent);
        }
    }

    @Override
    protected void onInstallApplicationsFinished() {
        // Lets onHandleIntent continue past enterLoop and record the date.
        exitLoop();
    }

    @Override
    protected void onUninstallApplicationsFinished() {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Log.d(TAG, "This service is available only starting from Nougat");
            return;
        }
        final long systemPreinstallDate = SystemProperties.getLong(PROP_PREINSTALL_DATE,
                DATE_NOT_DEFINED);
        if (systemPreinstallDate == DATE_NOT_DEFINED) {
            Log.d(TAG, "The property " + PROP_PREINSTALL_DATE + " is not defined, aborting");
            return;
        }
        final long storedPreinstallDate = Settings.Global.getLong(getContentResolver(),
                PREF_LAST_PREINSTALL_DATE, DATE_NOT_DEFINED);
        // For example, a stored 100 with a property of 100 skips the work, while a property of 120
        // proceeds.
        if (storedPreinstallDate >= systemPreinstallDate) {
            Log.d(TAG, "The latest applications are already installed on this device");
            return;
        }
        File preinstallPath = new File(getResources()
                .getString(R.string.preinstall_path));
        if (!preinstallPath.exists()) {
            Log.d(TAG, "Cannot find the preinstall path, aborting");
            return;
        }
        File[] apks = preinstallPath.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Accepts readable non-directories whose lowercased name ends in "apk".
                return !pathname.isDirectory() && pathname.canRead() &&
                        pathname.getName().toLowerCase().endsWith("apk");
            }
        });
        if (apks == null || apks.length == 0) {
            Log.d(TAG, "Cannot find any APK file in " + preinstallPath);
            return;
        }
        // Set only after every early return, so runService is blocked only while an install is
        // actually underway.
        sIsRunning = true;

        // Only need to wake up the CPU
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running during the install even when the screen is
        // off.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.acquire();

        List<String> apkList = new ArrayList<>();
        for (File apk : apks) {
            Log.d(TAG, "Adding " + apk.getAbsolutePath() + " to the list of the APK files to install");
            apkList.add(apk.getAbsolutePath());
        }
        runInstall(apkList);
        enterLoop();

        // Written after enterLoop returns, so this date is not processed again on later runs.
        Settings.Global.putLong(getContentResolver(), PREF_LAST_PREINSTALL_DATE,
                systemPreinstallDate);

        Log.d(TAG, "APK files installed");
        sIsRunning = false;

        wakeLock.release();
    }
}
