package com.android.devicecontrol.works;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.DeviceControl;

public class CheckLockStatusWork extends Worker {

    public static final String TAG = "CheckLockStatusWork";

    public CheckLockStatusWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "Sending broadcast to check lock status...");
        Intent intent = new Intent("CHANGE_LOCK_STATUS");
        DeviceControl.getInstance().sendBroadcast(intent);
        return Result.success();
    }
}
