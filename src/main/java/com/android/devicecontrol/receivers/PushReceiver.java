package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.devicecontrol.model.RemotePushCommand;
import com.android.devicecontrol.services.DeviceControlService;

public class PushReceiver extends BroadcastReceiver {

  private static final String TAG = "PushReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    final RemotePushCommand notification = new RemotePushCommand();
    notification.setDeviceId(intent.getStringExtra("device_id"));
    notification.setActionType(intent.getIntExtra("remote_action_type", -1));
    final Object remoteAction = intent.getExtras() != null ? intent.getExtras().get("remote_action") : null; // int or String
    notification.setRemoteActionId(remoteAction != null ? String.valueOf(remoteAction) : null);
    notification.setRemoteSessionId(intent.getStringExtra("remote_session_id"));
    final Intent serviceIntent = DeviceControlService.newIntent(context);
    serviceIntent.putExtra("EXTRA_RECEIVED_NOTIFICATION", notification);
    Log.i(TAG, notification.toString());
    context.startService(serviceIntent);
  }
}
