package com.android.devicecontrol.callbacks;

import com.android.devicecontrol.model.DeviceStatusRequestId;
import com.android.devicecontrol.model.RemoteResponse;
import com.brimevia.services.newapiretrofit.models.AppData;

import java.util.List;

/**
 * What DeviceControlService does for its addons and receivers.
 */
public interface DeviceControlServiceCallback {

    void installApps(List<AppData> apps);

    void lockUnlockDevice(String remoteActionId, boolean sendScreenshot, boolean showAppsInstalled);

    void checkLockStatus();

    boolean hasServerConnection();

    void turnOnHdmiCec(boolean oneKeyPlay, boolean oneKeyPowerOff, boolean autoLanguage);

    void turnOffHdmiCec();

    void reboot(boolean recovery, String remoteActionId);

    void sendDeviceStatus(DeviceStatusRequestId requestId, Boolean loadFromPreferences);

    void sendResponse(RemoteResponse response);

    void sendResponse(int httpCode, String remoteActionId);

    void sendScreenshot(String remoteActionId);

    void sendDelayedScreenshot(long delayMillis, String remoteActionId);

    void showLockToast(String message);

    void goHome();
}
