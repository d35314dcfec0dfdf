package com.android.devicecontrol.works;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.newapiretrofit.models.AppData;
import com.brimevia.services.newapiretrofit.models.Error;
import com.brimevia.services.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppsUpdateWork extends Worker implements IRepositoryResponse {

    public static final String TAG = "AppsUpdateWork";
    SettableFuture<Result> future;
    private static boolean isUpdate;

    public AppsUpdateWork(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    public static void enqueueRequest(int interval, boolean isOnlyUpdate, String startTime, String endTime) {
        Data data = new Data.Builder()
                .putString("EXTRA_START_TIME", startTime)
                .putString("EXTRA_START_END_TIME", endTime)
                .putBoolean("IS_UPDATE", isOnlyUpdate)
                .build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AppsUpdateWork.class,
                interval, TimeUnit.HOURS)
                .setInputData(data)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(DeviceControl.getInstance()).enqueueUniquePeriodicWork(
                "AppsUpdateWork", ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    public static void cancelRequest() {
        WorkManager.getInstance(DeviceControl.getInstance()).cancelUniqueWork("AppsUpdateWork");
    }

    @NonNull
    @Override
    public Result doWork() {
        isUpdate = getInputData().getBoolean("IS_UPDATE", false);
        String startTime = getInputData().getString("EXTRA_START_TIME");
        String endTime = getInputData().getString("EXTRA_START_END_TIME");

        Log.i(TAG, "doWork parameters: " + startTime + "  " + endTime);

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            boolean isInWindow = Utils.isInTimeWindow(startTime, endTime);
            if (!isInWindow) {
                cancelRequest();
                return Result.failure();
            }
        }

        Repository.getInstance().checkAppsToInstallOrUpdate(this);
        return Result.success();
    }

    @Override
    public void onSuccess(Object result) {
        List<AppData> appsToInstall = (List<AppData>) result;
        PackageManager pm = DeviceControl.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);

        if (appsToInstall != null && !appsToInstall.isEmpty()) {

            List<AppData> list = new ArrayList<>();

            for (AppData app : appsToInstall) {
                boolean contains = false;
                for (PackageInfo packageInfo : packages) {
                    if (app.getPackageName().equals(packageInfo.packageName)) {
                        if (Integer.parseInt(app.getVersionCode()) > packageInfo.versionCode && isUpdate) {
                            Log.i(TAG, "Found update: " + packageInfo.packageName + " version code: "
                                    + packageInfo.versionCode + " update to version: " + app.getVersionCode());
                            contains = true;
                            list.add(app);
                        } else if (Integer.parseInt(app.getVersionCode()) == packageInfo.versionCode) {
                            Log.i(TAG, "Found app: " + packageInfo.packageName + " same version code: " + packageInfo.versionCode);
                            contains = true;
                        } else {
                            contains = true; // older on the server, or updates off: nothing to install
                        }
                        break;
                    }
                }
                if (!contains) {
                    Log.i(TAG, "Adding: " + app.getPackageName());
                    list.add(app);
                }
            }

            if (!list.isEmpty()) {
                if (!Utils.checkIsServiceRunning(DeviceControl.getInstance(), DeviceControlService.class)) {
                    Intent serviceIntent = new Intent(DeviceControl.getInstance(), DeviceControlService.class);
                    serviceIntent.putParcelableArrayListExtra("EXTRA_APK_URL", (ArrayList<? extends Parcelable>) list);
                    DeviceControl.getInstance().startService(serviceIntent);
                } else {
                    Intent intent = new Intent("INSTALL_OR_UPDATE_APPS");
                    intent.putParcelableArrayListExtra("EXTRA_APK_URL", (ArrayList<? extends Parcelable>) list);
                    DeviceControl.getInstance().sendBroadcast(intent);
                }
            }

        } else {
            Log.i(TAG, "Empty list, no apps to install or update.");
        }
    }

    @Override
    public void onError(Error error) {

    }
}
