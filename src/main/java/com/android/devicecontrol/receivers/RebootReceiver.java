package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.utils.Log;

/**
 * Defines a {@link BroadcastReceiver} handling reboot messages.
 *
 * <p>It handles the events when the device is asked to be rebooted
 */
public class RebootReceiver extends BaseReceiver {

  private static final String TAG = "RebootReceiver";

  public RebootReceiver(DeviceControlServiceCallback callback, Handler handler) {
    super(callback, "com.android.devicecontrol.PRIVATE", handler,
        "com.android.devicecontrol.action.REBOOT");
  }

  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (mCallback == null) return;

      Log.d(TAG, "Received set timezone request");
      if (intent == null) {
        Log.v(TAG, "Invalid intent");
        return;
      }
      final boolean isRecovery = intent.getBooleanExtra("com.android.devicecontrol.extra.REBOOT_RECOVERY", false);
      mCallback.reboot(isRecovery, null);
    }
  };

  @Override
  protected BroadcastReceiver getBroadcastReceiver() {
    return mReceiver;
  }
}
