package com.android.devicecontrol.works;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.services.GetStatusInfoService;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.SpeedTest;
import com.brimevia.services.utils.PreferenceUtils;

public class GetStatusInfoWork extends Worker {

    public static final String TAG = "GetStatusInfoWork";
    private static SpeedTest speedTest;

    public GetStatusInfoWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    public static void addSpeedTestConfigs(SpeedTest config) {
        speedTest = config;
    }

    @NonNull
    @Override
    public Result doWork() {
        Intent serviceIntent = new Intent(DeviceControl.getInstance(), GetStatusInfoService.class);
        SpeedTest config = speedTest;
        if (config == null) {
            // the static input is lost with the process: take the configs kept from the bootstrap
            BootstrapData bootstrap = PreferenceUtils.getFromPreferences(getApplicationContext(), "PREF_BOOTSTRAP", BootstrapData.class);
            config = bootstrap != null && bootstrap.getConfigs() != null ? bootstrap.getConfigs().getSpeedTest() : null;
        }
        serviceIntent.putExtra("EXTRA_SPEED_CONFIGS", config);
        DeviceControl.getInstance().startService(serviceIntent);

        return Result.success();
    }
}
