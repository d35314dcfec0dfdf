package com.android.devicecontrol.addons;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.model.RemoteResponse;
import com.android.devicecontrol.receivers.DeviceLockManagementReceiver;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.ui.lockScreen.DeviceLockedActivity;
import com.android.devicecontrol.ui.lockScreen.DeviceLockedFragment;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.Preferences;
import com.android.devicecontrol.utils.SystemGlobalPreferences;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.newapiretrofit.models.Locked;

import java.net.HttpURLConnection;

/**
 * Addon class to control the lock status of the devices
 */
public class DeviceLock extends Addon {
    private static final String TAG = "DeviceLock";

    /**
     * UNKNOWN lasts only until init() reads the hardware status.
     */
    private static final int LOCK_STATUS_UNKNOWN = -1;
    public static final int LOCK_STATUS_UNLOCKED = 0;
    private static final int LOCK_STATUS_LOCKED = 1;

    /**
     * Used as the Preferences key for the persisted lock flag.
     */
    public static final String PROP_DEVICE_LOCKED = "sys.deviceLocked";

    private int mLocked;
    private final Hardware mHardware;

    private DeviceLockManagementReceiver mDeviceLockManagementReceiver;

    public DeviceLock(DeviceControlServiceCallback callback, Hardware hardware) {
        super(callback);
        mLocked = LOCK_STATUS_UNKNOWN;
        mHardware = hardware;
    }

    @Override
    public Addon init() {
        // Get the initial locked status only once
        if (mLocked == LOCK_STATUS_UNKNOWN) {
            mLocked = mHardware.getBoxLockedStatus();
            Log.d(TAG, "[onCreate] Initial locked status: " + mLocked);
            checkLockStatus();
        }

        mDeviceLockManagementReceiver = (DeviceLockManagementReceiver) new DeviceLockManagementReceiver(
                mCallback, mHandler).register();

        return this;
    }

    /**
     * Reads the saved lock status and calls {@link #processLockedStatus} to update the UI accordingly.
     */
    public void checkLockStatus() {
        // The saved flag can only force LOCKED. When it is false, the value read from hardware is
        // kept.
        if (Preferences.getBooleanPreference(PROP_DEVICE_LOCKED, false)) {
            mLocked = LOCK_STATUS_LOCKED;
        }
        // A null action id means no remote reply.
        processLockedStatus(null, false);
    }

    public boolean checkLock() {
        return Preferences.getBooleanPreference(PROP_DEVICE_LOCKED, false);
    }

    @Override
    public void destroy() {
        mDeviceLockManagementReceiver.unregister();
    }

    /**
     * Locks/unlocks the device after a certain time
     *
     * @param locked  True if the device should be locked
     */
    public void lockUnlockAfterGracePeriod(boolean locked) {
        // Don't send any response to the remote server, since this is an
        // automatic lock/unlock
        mLocked = locked ? LOCK_STATUS_LOCKED : LOCK_STATUS_UNLOCKED;
        setBoxLockedStatus(mLocked, null, false, false);
    }

    /**
     * Lock/unlock the device according to the status returned by the repository
     *
     * @param remoteActionId  Unique action ID of the remote request
     * @param sendScreenshot  True if a screenshot should be sent to the remote server after the call succeeds
     * @param showAppsInstalled True if we need to show apps toast info
     */
    public void lockUnlockDevice(final String remoteActionId,
                                 final boolean sendScreenshot,
                                 final boolean showAppsInstalled) {
        // Returns with no reply to the remote request when there is no callback.
        DeviceControlServiceCallback deviceControlServiceCallback = mCallback;
        if (deviceControlServiceCallback == null) {
            return;
        }

        Log.i(TAG, "Checking lock status...");
        Repository.getInstance().checkLockStatus(new IRepositoryResponse() {
            @Override
            public void onSuccess(Object object) {
                // Assumes the repository returns a Locked object for this request.
                Locked lock = (Locked) object;
                Log.i(TAG, "Success, changing to current status: " + lock.toString());
                mLocked = lock.getIsLocked() ? LOCK_STATUS_LOCKED : LOCK_STATUS_UNLOCKED;
                setBoxLockedStatus(mLocked, remoteActionId, sendScreenshot, showAppsInstalled);
            }

            @Override
            public void onError(com.brimevia.services.newapiretrofit.models.Error error) {
                Log.e(TAG, "Error on api request");
                // On error the lock state is left unchanged and the server gets a 500 reply.
                mCallback.sendResponse(new RemoteResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, remoteActionId));
            }
        });
    }

    /**
     * Lock/unlock the device
     *
     * @param locked  New lock status
     * @param remoteActionId  Unique action ID of the remote request
     * @param sendScreenshot  True if a screenshot should be sent to the remote server after the call succeeds
     * @param showAppsInstalled True if we need to show apps toast info
     */
    private void setBoxLockedStatus(final int locked, final String remoteActionId,
                                    boolean sendScreenshot, boolean showAppsInstalled) {
        mLocked = locked;

        Log.i(TAG, "[setBoxLockedStatus] Received a new lock status: " + mLocked);
        // Hardware is updated first, then the key handling, saved flag and UI follow in
        // processLockedStatus.
        mHardware.setBoxLockedStatus(mLocked);

        processLockedStatus(remoteActionId, sendScreenshot);

        // Send toast lock/unlock
        if (remoteActionId != null && showAppsInstalled) {
            StringBuilder msgToast = new StringBuilder();
            if (mLocked == LOCK_STATUS_LOCKED) {
                msgToast.append("LOCK");
            } else {
                msgToast.append("UNLOCK");
            }

            msgToast.append(" DEVICE");

            mCallback.showLockToast(msgToast.toString());
        }
    }

    /**
     * Applies mLocked to key events, the saved flag and the lock screen, then replies. The flag is
     * saved before the UI changes, so checkLock already reflects the new state.
     */
    private void processLockedStatus(String remoteActionId, boolean sendScreenshot) {
        if (mLocked == LOCK_STATUS_LOCKED) {
            disableKeys(true);
            Preferences.saveBooleanPreference(PROP_DEVICE_LOCKED, true);
            // Pauses the calling thread for 500 ms.
            doSleep();
            if (!DeviceLockedFragment.isShowing()) {
                Log.d(TAG, "[processLockedStatus] Showing the locked UI");
                DeviceControl.getInstance().startActivity(DeviceLockedActivity.newIntent(DeviceControl.getInstance()));
            }
        } else {
            disableKeys(false);
            Preferences.saveBooleanPreference(PROP_DEVICE_LOCKED, false);
            doSleep();
            if (DeviceLockedFragment.isShowing()) {
                Log.d(TAG, "[processLockedStatus] The device is no more locked, going back home");
                mCallback.goHome();
            }
        }

        // Reply to the remote request
        if (remoteActionId != null) {
            if (sendScreenshot) {
                // A screenshot reply is delayed 1000 ms, on top of the 500 ms pause above, after
                // the lock screen is started or dismissed.
                mCallback.sendDelayedScreenshot(1000L, remoteActionId);
            } else {
                mCallback.sendResponse(HttpURLConnection.HTTP_OK, remoteActionId);
            }
        }
    }

    private void doSleep() {
        Utils.doSleep(500L);
    }

    private void disableKeys(boolean disable) {
        SystemGlobalPreferences.setDisableKeyEvents(disable);
    }
}
