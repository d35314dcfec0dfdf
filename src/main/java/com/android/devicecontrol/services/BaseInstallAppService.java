package com.android.devicecontrol.services;

import static com.android.devicecontrol.utils.DeviceControlGeneralConstants.PACKAGE_INSTALLED_ACTION;
import static com.android.devicecontrol.utils.DeviceControlGeneralConstants.PACKAGE_UNINSTALLED_ACTION;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.RemoteException;

import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.PackageManagerHelper;

import java.util.List;

/**
 * Service installing APK files on its worker thread: {@link #runInstall} commits the installs, {@link #enterLoop()}
 * waits until {@link #exitLoop()}, which subclasses call once {@link #onInstallApplicationsFinished()} comes.
 */
public abstract class BaseInstallAppService extends IntentService {
    private static final String TAG = "BaseInstallAppService";

    protected static boolean sIsRunning;

    private final Object mLoopLock = new Object();
    private boolean mExitLoop;
    private int mPendingInstalls;
    private PackageManagerHelper mPackageManagerHelper;

    private final BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                return;
            }
            Log.i(TAG, "[onReceive] " + intent.getAction() + ": " + status);
            if (PACKAGE_UNINSTALLED_ACTION.equals(intent.getAction())) {
                onUninstallApplicationsFinished();
                return;
            }
            boolean finished;
            synchronized (mLoopLock) {
                finished = mPendingInstalls > 0 && --mPendingInstalls == 0;
            }
            if (finished) {
                onInstallApplicationsFinished();
            }
        }
    };

    public BaseInstallAppService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPackageManagerHelper = new PackageManagerHelper();
        IntentFilter filter = new IntentFilter(PACKAGE_INSTALLED_ACTION);
        filter.addAction(PACKAGE_UNINSTALLED_ACTION);
        registerReceiver(mResultReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mResultReceiver);
        super.onDestroy();
    }

    /**
     * Installs the APK files; {@link #onInstallApplicationsFinished()} is called once all of them have a result.
     *
     * @param apkPaths Paths of the APK files
     */
    protected void runInstall(List<String> apkPaths) {
        synchronized (mLoopLock) {
            mPendingInstalls = apkPaths.size();
        }
        int notCommitted = 0;
        for (String apkPath : apkPaths) {
            boolean committed = false;
            try {
                committed = mPackageManagerHelper.installPackage(apkPath, getPackageName(apkPath));
            } catch (RemoteException | RuntimeException e) {
                Log.e(TAG, "[runInstall] Cannot install " + apkPath, e);
            }
            if (!committed) {
                notCommitted++;
            }
        }
        // Installs not committed send no result
        boolean finished;
        synchronized (mLoopLock) {
            mPendingInstalls -= notCommitted;
            finished = mPendingInstalls <= 0;
            if (finished) {
                mPendingInstalls = 0;
            }
        }
        if (finished) {
            onInstallApplicationsFinished();
        }
    }

    private String getPackageName(String apkPath) {
        PackageInfo info = getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null ? info.packageName : apkPath;
    }

    /**
     * Blocks the calling thread until {@link #exitLoop()} (returns at once if it has already been called).
     */
    protected void enterLoop() {
        synchronized (mLoopLock) {
            while (!mExitLoop) {
                try {
                    mLoopLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            mExitLoop = false;
        }
    }

    protected void exitLoop() {
        synchronized (mLoopLock) {
            mExitLoop = true;
            mLoopLock.notifyAll();
        }
    }

    protected abstract void onInstallApplicationsFinished();

    protected abstract void onUninstallApplicationsFinished();
}
