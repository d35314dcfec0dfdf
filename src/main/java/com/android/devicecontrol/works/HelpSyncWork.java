package com.android.devicecontrol.works;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.model.ConnectionInfo;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.utils.Preferences;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.ConfigDataNew;
import com.brimevia.services.newapiretrofit.models.Error;
import com.brimevia.services.newapiretrofit.models.UiData;
import com.brimevia.services.utils.Log;
import com.brimevia.services.utils.PreferenceUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HelpSyncWork extends Worker implements IRepositoryResponse {

    public static final String TAG = "HelpSyncWork";

    public HelpSyncWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        Repository.getInstance().bootStrap(Schedulers.single(), this);
        try {
            Thread.sleep(TimeUnit.SECONDS.toMillis(20));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return Result.success();
    }

    @Override
    public void onSuccess(Object result) {
        Log.i(TAG, "Success, changing to new configurations... Thread: " + Thread.currentThread().getName());

        DeviceControlUpdateWork.enqueueRequest(0);

        BootstrapData data = (BootstrapData) result;
        ConfigDataNew configs = data.getConfigs();

        Utils.checkOpeningSocketConfigs(data);
        Preferences.saveBooleanPreference("handshake_from_boot", false);

        boolean hasStaticHelpChannels = DeviceControl.getInstance().getResources().getBoolean(R.bool.has_channels_api);
        if (hasStaticHelpChannels) {
            Log.i(TAG, "Has channels api, configuring...");
            UiData uiData = data.getUi();
            StoreChannelsWork.enqueueRequest("StoreChannelsWork", uiData.getHelpVideos(), uiData.isShowViaChannelsApi());
        }

        int statusTime = configs.getStatus().getInterval();
        if (statusTime > 0) {
            Log.i(TAG, "Scheduling periodic status sending to " + statusTime + " minutes");
            GetStatusInfoWork.addSpeedTestConfigs(configs.getSpeedTest());
            WorkUtils.enqueuePeriodicRequest(GetStatusInfoWork.TAG, GetStatusInfoWork.class, statusTime, TimeUnit.MINUTES);
        } else {
            Log.i(TAG, "Disabling status periodic sending. Status will be sent when there is a change " +
                    "in backend.");
            WorkUtils.cancelRequest(GetStatusInfoWork.TAG);
        }

        if (configs.getApps() != null && configs.getApps().getInterval() > 0) {
            Log.i(TAG, "Self update interval in hours=" + configs.getApps()
                    .getInterval() +", scheduling periodic verification...");
            WorkUtils.enqueuePeriodicRequest("SelfUpdateWork", SelfUpdateWork.class, configs.getApps()
                    .getInterval(), TimeUnit.HOURS);


            Log.i(TAG, "App configs interval in hours=" + configs.getApps()
                    .getInterval() +", scheduling periodic verification...");
            WorkUtils.enqueuePeriodicRequest(AppsConfigsWork.TAG, AppsConfigsWork.class, configs.getApps()
                    .getInterval(), TimeUnit.HOURS);
        } else {
            Log.i(TAG, "Self update disabled, cancelling periodic verification...");
            WorkUtils.cancelRequest("SelfUpdateWork");
            WorkUtils.cancelRequest(AppsConfigsWork.TAG);
        }

        if (configs.getLock() != null && configs.getLock().getInterval() > 0) {
            Log.i(TAG, "Lock periodic verification enabled every: " + configs.getLock().getInterval() + " minutes");
            WorkUtils.enqueuePeriodicRequest(CheckLockStatusWork.TAG, CheckLockStatusWork.class, configs.getLock().getInterval(), TimeUnit.MINUTES);
        } else {
            Log.i(TAG, "No lock periodic verification, cancelling...");
            WorkUtils.cancelRequest(CheckLockStatusWork.TAG);
        }

        if (configs.getApps() != null && configs.getApps().getEnabled() && configs.getApps().getInterval() > 0) {
            Log.i(TAG, "Checking maintenance configurations...");
            if (configs.getMaintenance() != null && configs.getMaintenance().isEnabled() && configs.getMaintenance().isIncludeApps()) {
                Log.i(TAG, "Maintenance: " + configs.getMaintenance().toString());
                if (Utils.isInTimeWindow(configs.getMaintenance().getStartTime(), configs.getMaintenance().getEndTime())) {
                    Log.i(TAG, "Maintenance window enabled, scheduling periodic from " + configs.getMaintenance().getStartTime() +
                            " to " + configs.getMaintenance().getEndTime());
                    AppsUpdateWork.enqueueRequest(configs.getApps()
                            .getInterval(), configs.getApps().isUpdateOnly(), configs.getMaintenance().getStartTime(),
                            configs.getMaintenance().getEndTime());
                } else {
                    Log.i(TAG, "Not in the interval, cancelling apps update...");
                    AppsUpdateWork.cancelRequest();
                }
            } else {
                Log.i(TAG, "App install & updates enabled, scheduling periodic verification...");
                AppsUpdateWork.enqueueRequest(configs.getApps()
                        .getInterval(), configs.getApps().isUpdateOnly(), null, null);
            }
        } else {
            Log.i(TAG, "App install & updates disabled, canceling periodic verification...");
            AppsUpdateWork.cancelRequest();
        }

        if (configs.getPush() != null && configs.getPush().isEnabled()) {
            String platform = configs.getPush().getPlatform();
            Log.i(TAG, "Push notifications enabled, platform: " + platform);
            RegisterPushServicesWork.enqueueRequest(platform, 0);
        } else {
            Repository.getInstance().saveConnection(ConnectionInfo.PUSH, 0);
            Log.i(TAG, "Push notifications disabled, sending open socket command...");
            PreferenceUtils.saveBoolean(DeviceControl.getInstance(), "PREF_KEEP_OPEN", true);
            Utils.sendOpenSocketCommand(DeviceControl.getInstance(), false);
        }
    }

    @Override
    public void onError(Error error) {

    }
}
