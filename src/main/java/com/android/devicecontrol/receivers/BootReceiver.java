package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.Preferences;
import com.android.devicecontrol.works.HandshakeWork;
import com.android.devicecontrol.works.WorkUtils;
import com.brimevia.services.utils.NetworkUtils;
import com.brimevia.services.utils.Utils;

/**
 * Defines a {@link BroadcastReceiver} that schedules the handshake work whenever
 * the device boots.
 */
public class BootReceiver extends BroadcastReceiver {

  private static final String TAG = "DeviceControlBoot";

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i(TAG, "Device booted");

    Log.i(TAG, "Serial: " + Utils.getSerialNumber(DeviceControl.getInstance()));
    Log.i(TAG, "Mac address: " + NetworkUtils.getMacAddress("eth0"));

    if (intent.getAction() != null) {
      Log.i(TAG, "Received action: " + intent.getAction());
      if (intent.getAction().equals("com.brimevia.action.SETUP_WIZARD_COMPLETE")) {
        Preferences.saveBooleanPreference("START_APPS_JOB", true);
        Intent otaIntent = new Intent("com.android.devicecontrol.TRIGGER_OTA_UPDATE");
        otaIntent.putExtra("EXTRA_SCHEDULE_PERIODIC_VERIFICATION", true);
        otaIntent.setPackage(DeviceControl.getInstance().getString(R.string.update_app_package));
        DeviceControl.getInstance().sendBroadcast(otaIntent, "com.android.devicecontrol.TRIGGER_OTA_UPDATE");
      }
    }

    Preferences.saveBooleanPreference("handshake_from_boot", true);
    WorkUtils.cancelJobServices(DeviceControl.getInstance());
    WorkUtils.enqueueRequest("HandshakeWork", HandshakeWork.class);
    com.android.devicecontrol.services.PreinstallService.runService(context);
  }
}
