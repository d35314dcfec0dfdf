package com.android.devicecontrol.works;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.brimevia.services.newapiretrofit.models.DeviceControlData;
import com.brimevia.services.newapiretrofit.models.Error;
import com.brimevia.services.utils.Utils;

import java.util.concurrent.TimeUnit;

public class DeviceControlUpdateWork extends Worker {

    public static final String TAG = "DeviceControlUpdateWork";
    private static final String DELAY_PERIOD = "DELAY_PERIOD";
    private static int delay;

    public DeviceControlUpdateWork(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void enqueueRequest(int delay) {
        Data data = new Data.Builder().putInt(DELAY_PERIOD, delay).build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DeviceControlUpdateWork.class)
                .setConstraints(constraints)
                .setInputData(data)
                .setInitialDelay(delay, TimeUnit.MINUTES)
                .build();
        WorkManager.getInstance(DeviceControl.getInstance())
                .enqueueUniqueWork("DeviceControlUpdateWork",
                        ExistingWorkPolicy.REPLACE, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            delay = getInputData().getInt(DELAY_PERIOD, 0);

            DeviceControlData data = new DeviceControlData();
            PackageInfo info = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0);
            data.setVersion(info.versionName);
            data.setPackageName(info.packageName);
            data.setBuildNumber(Utils.getSystemProp("ro.build.display.id"));

            Log.i(TAG, "Submitting: " + data.toString());
            Repository.getInstance().deviceControlUpdate(data, new IRepositoryResponse() {
                @Override
                public void onSuccess(Object result) {
                    Log.i(TAG, "Device control info successfully updated.");
                }

                @Override
                public void onError(Error error) {
                    if (error != null && !error.getStatus().equals("401") && delay > 0) {
                        Log.e(TAG, "An error has occurred, restarting in " + delay + "minutes");
                        enqueueRequest(delay);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result.success();
    }
}
