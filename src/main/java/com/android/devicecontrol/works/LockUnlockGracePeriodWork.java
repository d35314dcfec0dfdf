package com.android.devicecontrol.works;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.utils.Utils;

public class LockUnlockGracePeriodWork extends Worker {

    public static final String TAG = "LUGracePeriodWork";
    private static final String DELAY_PERIOD = "DELAY_PERIOD";

    public LockUnlockGracePeriodWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.i(TAG, "Locking after grace period...");
        Intent i = new Intent(DeviceControl.getInstance(), DeviceControlService.class);
        i.setAction("LOCK_UNLOCK_GRACE_PERIOD");
        i.putExtra("EXTRA_LOCK_UNLOCK", true);
        if (!Utils.checkIsServiceRunning(DeviceControl.getInstance(), DeviceControlService.class)) {
            DeviceControl.getInstance().startService(i);
        } else {
            DeviceControl.getInstance().sendBroadcast(i);
        }

        return Result.success();
    }
}
