package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.utils.Log;

/**
 * Defines a {@link BroadcastReceiver} handling device locking messages.
 *
 * <p>It handles the events when the device is asked to be locked or unlocked
 */
public class DeviceLockManagementReceiver extends BaseReceiver {

  private static final String TAG = "DeviceLockManagementReceiver";

  public DeviceLockManagementReceiver(DeviceControlServiceCallback callback, Handler handler) {
    super(callback, "com.android.devicecontrol.PRIVATE", handler,
        "com.android.devicecontrol.action.LOCK_DEVICE", "com.android.devicecontrol.action.UNLOCK_DEVICE");
  }

  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (mCallback == null) return;

      if (intent == null || TextUtils.isEmpty(intent.getAction())) {
        Log.v(TAG, "Invalid intent");
        return;
      }

      if (intent.getAction() != null) {
        if (intent.getAction().equals("com.android.devicecontrol.action.LOCK_DEVICE") || intent.getAction().equals(
            "com.android.devicecontrol.action.UNLOCK_DEVICE")) {
          mCallback.lockUnlockDevice(null, false, false);
        }
      }
    }
  };

  @Override protected BroadcastReceiver getBroadcastReceiver() {
    return mReceiver;
  }
}
