package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.utils.Log;

public class HdmiCecControlReceiver extends BaseReceiver {

  private static final String TAG = "HdmiCecControlReceiver";

  public HdmiCecControlReceiver(DeviceControlServiceCallback callback, Handler handler) {
    super(callback, "com.android.devicecontrol.PRIVATE", handler,
        "com.android.devicecontrol.action.TURN_ON_HDMI_CEC",
        "com.android.devicecontrol.action.TURN_OFF_HDMI_CEC");
  }

  private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (mCallback == null) return;

      if (intent == null || TextUtils.isEmpty(intent.getAction())) {
        Log.d(TAG, "Intent not valid");
        return;
      }

      switch (intent.getAction()) {
        case "com.android.devicecontrol.action.TURN_ON_HDMI_CEC":
          Log.d(TAG, "Turning ON HDMI CEC");
          mCallback.turnOnHdmiCec(
              intent.getBooleanExtra("com.android.devicecontrol.extra.ONE_KEY_PLAY", true),
              intent.getBooleanExtra("com.android.devicecontrol.extra.ONE_KEY_POWER_OFF", true),
              intent.getBooleanExtra("com.android.devicecontrol.extra.AUTO_LANGUAGE", false));
          break;
        case "com.android.devicecontrol.action.TURN_OFF_HDMI_CEC":
          Log.d(TAG, "Turning OFF HDMI CEC");
          mCallback.turnOffHdmiCec();
          break;
      }
    }
  };

  @Override
  protected BroadcastReceiver getBroadcastReceiver() {
    return mReceiver;
  }
}
