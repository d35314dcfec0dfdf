package com.android.devicecontrol.works;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.devicecontrol.DeviceControl;

import java.util.concurrent.TimeUnit;

public class WorkUtils {
    private static final String DELAY_PERIOD = "DELAY_PERIOD";

    public static void enqueueRequest(String workName, Class worker) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(worker)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(DeviceControl.getInstance())
                .enqueueUniqueWork(
                        workName,
                        ExistingWorkPolicy.REPLACE, //Existing work policy
                        oneTimeWorkRequest //work request
                );
    }

    public static void enqueuePeriodicRequest(String workName, Class worker, int period, TimeUnit unit) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(worker
                , period, unit)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(DeviceControl.getInstance())
                .enqueueUniquePeriodicWork(
                        workName,
                        ExistingPeriodicWorkPolicy.REPLACE, //Existing Periodic Work policy
                        periodicRequest //work request
                );
    }

    public static void enqueueDelayedRequest(String workName, Class worker, int delay, TimeUnit unit) {
        Data data = new Data.Builder().putInt(DELAY_PERIOD, delay).build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(worker)
                .setConstraints(constraints)
                .setInputData(data)
                .setInitialDelay(delay, unit)
                .build();

        WorkManager.getInstance(DeviceControl.getInstance())
                .enqueueUniqueWork(
                        workName,
                        ExistingWorkPolicy.REPLACE, //Existing work policy
                        workRequest //work request
                );
    }

    /**
     * Use to stop worker work from currently executing or do not run work that is enqueued to run in the future.
     *
     * @param workName a string containing the name
     */
    public static void cancelRequest(String workName) {
        WorkManager.getInstance(DeviceControl.getInstance()).cancelUniqueWork(workName);
    }

    /**
     * Cancels all unfinished work.
     */
    public static void cancelAll() {
        WorkManager.getInstance(DeviceControl.getInstance()).cancelAllWork();
    }

    /**
     * Cancels all job services scheduled by this app.
     */
    public static void cancelJobServices(Context context) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            jobScheduler.cancelAll();
        }
    }
}
