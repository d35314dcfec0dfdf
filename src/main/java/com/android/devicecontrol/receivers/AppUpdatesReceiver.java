package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.util.Log;

import com.android.devicecontrol.addons.App;
import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.services.AppsUpdateService;

import java.util.List;

public class AppUpdatesReceiver extends BaseReceiver {

  private static final String TAG = "AppUpdatesReceiver";
  private static final String TRIGGER_APP_UPDATE =
      "com.android.devicecontrol.TRIGGER_APP_UPDATE";
  private DeviceControlServiceCallback mCallback;
  private App mApp;

  public AppUpdatesReceiver(DeviceControlServiceCallback callback, App app, Handler handler) {
    super(callback, TRIGGER_APP_UPDATE, handler, TRIGGER_APP_UPDATE,
        "SESSION_API_PACKAGE_INSTALLED",
        "SESSION_API_PACKAGE_UNINSTALLED", "INSTALL_OR_UPDATE_APPS");
    this.mCallback = callback;
    this.mApp = app;
  }

  BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction() != null) {
        Log.i(TAG, "received action: " + intent.getAction());
        if (intent.getAction().equals("INSTALL_OR_UPDATE_APPS")) {
          List appUrls = intent.getParcelableArrayListExtra("EXTRA_APK_URL");
          if (appUrls != null && !appUrls.isEmpty() && mCallback != null) {
            mCallback.installApps(appUrls);
          }
        } else {
          if (intent.getAction().equals("SESSION_API_PACKAGE_INSTALLED")
              || intent.getAction().equals("SESSION_API_PACKAGE_UNINSTALLED")) {
            int installResult = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            String packageName = intent.getStringExtra("EXTRA_PACKAGE_NAME");
            Log.i(TAG, "Received extra: " +  installResult);
            if(mApp != null) {
              mApp.showResult(intent.getAction(), installResult, packageName);
            }

            Log.i(TAG, "Sending result to service: " + installResult);
            Intent serviceIntent = new Intent(context, AppsUpdateService.class);
            serviceIntent.setAction("INSTALLATION_SEND_RESULT");
            serviceIntent.putExtra("INSTALLATION_RESULT", installResult);
            context.startService(serviceIntent);
          }
        }
      }
    }
  };

  @Override protected BroadcastReceiver getBroadcastReceiver() {
    return this.receiver;
  }
}
