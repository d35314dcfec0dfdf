package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.utils.Log;

public abstract class BaseReceiver {

  private static final String TAG = "DeviceControlBaseRcvr";

  private final String mPermission;
  private final Handler mHandler;
  protected final DeviceControlServiceCallback mCallback;
  protected final IntentFilter mFilter = new IntentFilter();

  BaseReceiver(
      DeviceControlServiceCallback callback, String permission, Handler handler, String... actions) {
    mCallback = callback;
    mPermission = permission;
    mHandler = handler;

    for (String action : actions) {
      if (!TextUtils.isEmpty(action)) {
        mFilter.addAction(action);
      }
    }
  }

  public BaseReceiver register() {
    if (mFilter.countActions() > 0) {
      Log.d(TAG, "Registering " + mFilter.countActions() + " actions");
      for (int i = 0; i < mFilter.countActions(); i++) {
        Log.d(TAG, "Action " + mFilter.getAction(i) + " registered");
      }
      DeviceControl.getInstance().registerReceiver(getBroadcastReceiver(), mFilter, mPermission, mHandler);
    }
    return this;
  }

  public void unregister() {
    if (mFilter.countActions() > 0) {
      DeviceControl.getInstance().unregisterReceiver(getBroadcastReceiver());
    }
  }

  protected abstract BroadcastReceiver getBroadcastReceiver();
}
