package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.services.SleepTimerService;
import com.android.devicecontrol.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class DisplayStatusReceiver extends BaseReceiver {

  private static final String TAG = "DisplayStatusReceiver";
  private final Object mLock = new Object();
  private final List<Listener> mListeners = new ArrayList<>();
  private boolean mSendDisplayRealTimeStatus;

  public DisplayStatusReceiver(DeviceControlServiceCallback callback, Handler handler) {
    super(callback, null, handler, Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON);
    if (mCallback.hasServerConnection()) {
      mSendDisplayRealTimeStatus =
          DeviceControl.getInstance().getResources().getBoolean(R.bool.send_real_time_display_status);
      Log.d(TAG,
          (mSendDisplayRealTimeStatus ? "" : "NOT ") + "sending real time display analytics");
    }
  }

  private final BroadcastReceiver mReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (mCallback == null) return;

          if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            Log.d(TAG, "[mDisplayStatusReceiver] Intent not valid");
            return;
          }
          final boolean isDisplayOn = intent.getAction().equals(Intent.ACTION_SCREEN_ON);
          Log.d(TAG, "[mDisplayStatusReceiver] Device has been turned " + (isDisplayOn ? "ON"
              : "OFF"));
          if (!isDisplayOn) {
            SleepTimerService.cancel(DeviceControl.getInstance());
          } else {
            mCallback.checkLockStatus();
          }

          for (Listener listener : mListeners) {
            if (isDisplayOn) {
              listener.onDisplayOn();
            } else {
              listener.onDisplayOff();
            }
          }
        }
      };

  @Override
  protected BroadcastReceiver getBroadcastReceiver() {
    return mReceiver;
  }

  @Override
  public void unregister() {
    for (Listener listener : new ArrayList<>(mListeners)) {
      removeListener(listener);
    }

    super.unregister();
  }

  public void addListener(Listener listener) {
    synchronized (mLock) {
      mListeners.add(listener);
    }
  }

  public void removeListener(Listener listener) {
    synchronized (mLock) {
      mListeners.remove(listener);
    }
  }

  public interface Listener {
    void onDisplayOn();

    void onDisplayOff();
  }
}
