package com.android.devicecontrol.works;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.BuildConfig;
import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.newapiretrofit.models.AppData;
import com.brimevia.services.newapiretrofit.models.SelfUpdateData;
import com.brimevia.services.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class SelfUpdateWork extends Worker implements IRepositoryResponse {

    public final static String TAG = "SelfUpdateWork";

    public SelfUpdateWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Repository.getInstance().selfUpdate(this);

        return Result.success();
    }

    @Override
    public void onSuccess(Object result) {
        SelfUpdateData selfUpdateData = (SelfUpdateData) result;
        Log.i(TAG, "SelfUpdate onSuccess: " + result.toString());

        AppData updateApp = selfUpdateData.getDeviceControl();
        ArrayList<AppData> appsToUpdate = new ArrayList<>();
        if (updateApp != null && updateApp.getApkPath() != null && updateApp.getVersionName() != null && updateApp.getVersionCode() != null) {
            Log.i(TAG, "current version code: " + BuildConfig.VERSION_CODE + " update version code: " + updateApp.getVersionCode());
            if (Integer.parseInt(updateApp.getVersionCode()) <= BuildConfig.VERSION_CODE) {
                Log.i(TAG, "New update is older or the same than current version, aborting installation...");
            } else {
                updateApp.setPackageName("com.brimevia.devicecontrol");
                appsToUpdate.add(updateApp);
            }
        } else {
            Log.i(TAG, "No update available for Device Control app.");
        }

        AppData otaApp = selfUpdateData.getOta();
        if (otaApp != null && otaApp.getVersionCode() != null && otaApp.getVersionName() != null && otaApp.getApkPath() != null) {
            PackageManager pm = DeviceControl.getInstance().getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);// fetched packages and found version code
            int versionCode = -1;
            for (PackageInfo info : packages) {
                if (info.packageName.equals(DeviceControl.getInstance().getString(R.string.update_app_package))) {
                    versionCode = info.versionCode;
                    if ((versionCode < Integer.parseInt(otaApp.getVersionCode()))) {
                        Log.i(TAG, "Found update for ota update: current version: " + versionCode + " update version code: " + otaApp.getVersionCode());
                        otaApp.setPackageName(info.packageName);
                        appsToUpdate.add(otaApp);
                    }
                    break;
                }
            }
        } else {
            Log.i(TAG, "No update available for WeUpdate app.");
        }

        if (!appsToUpdate.isEmpty()) {
            if (!Utils.checkIsServiceRunning(DeviceControl.getInstance(), DeviceControlService.class)) {
                Intent serviceIntent = new Intent(DeviceControl.getInstance(), DeviceControlService.class);
                serviceIntent.putParcelableArrayListExtra("EXTRA_APK_URL", appsToUpdate);
                DeviceControl.getInstance().startService(serviceIntent);
            } else {
                Log.i(TAG, "Performing auto updates...");
                Intent intentBroadCast = new Intent("INSTALL_OR_UPDATE_APPS");
                intentBroadCast.setPackage(DeviceControl.getInstance().getPackageName());
                intentBroadCast.putParcelableArrayListExtra("EXTRA_APK_URL", appsToUpdate);
                DeviceControl.getInstance().sendBroadcast(intentBroadCast);
            }
        }
    }

    @Override
    public void onError(com.brimevia.services.newapiretrofit.models.Error error) {
    }

}
