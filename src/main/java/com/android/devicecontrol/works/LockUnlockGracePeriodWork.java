package com.android.devicecontrol.works;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.services.DeviceControlService;
import com.brimevia.services.utils.PreferenceUtils;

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
        // The next successful handshake unlocks (Repository.handShake)
        PreferenceUtils.saveBoolean(DeviceControl.getInstance(), "LOCK_UNLOCK_GRACE_PERIOD", true);
        Intent intent = new Intent(DeviceControl.getInstance(), DeviceControlService.class);
        intent.setAction("LOCK_UNLOCK_GRACE_PERIOD");
        intent.putExtra("EXTRA_LOCK_UNLOCK", true);
        // A running service gets the intent in onStartCommand too
        DeviceControl.getInstance().startService(intent);

        return Result.success();
    }
}
