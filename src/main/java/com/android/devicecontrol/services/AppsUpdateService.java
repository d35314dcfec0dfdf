/*
 * Runs a bound AIDL service that asks the repository which apps need installing or updating,
 * broadcasts their APK URLs for installation, and reports progress back to the client.
 * checkAppsToUpdate stores the client's callback in iResponseUpdate, sends INSTALL_OR_UPDATE_APPS
 * and returns the count at once. Later, each start intent that carries INSTALLATION_RESULT
 * increments the static progress counter and forwards it to that callback. Start intents are acted
 * on only while a client is bound, so binding must come before results arrive.
 */
package com.android.devicecontrol.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.Preferences;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.newapiretrofit.models.Error;
import com.brimevia.wbcotalibrary.aidl.IResponseUpdateCallback;
import com.brimevia.wbcotalibrary.aidl.IWBCAppUpdatesService;

import java.util.ArrayList;
import java.util.List;

public class AppsUpdateService extends Service {

    private static final String TAG = "AppsUpdateService";

    /**
     * This is static, so the count survives across service instances. It is reset to 0 each time a
     * new install batch is broadcast and incremented once per successful install.
     */
    private static int progress = 0;

    /**
     * Assigned only when the repository answers successfully. Until then it is null, and
     * installation results are logged and dropped.
     */
    private IResponseUpdateCallback iResponseUpdate;
    /**
     * Toggled by onBind and onUnbind; onStartCommand uses it to decide whether to handle a result
     * or stop.
     */
    private static boolean isBound = false;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        isBound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        isBound = false;
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service started thread: ");

        // A start while no client is bound, or without the result extra, stops the service instead
        // of reporting anything.
        if (isBound && intent.hasExtra("INSTALLATION_RESULT")) {
            int result = intent.getIntExtra("INSTALLATION_RESULT", 0);
            Log.i(TAG, "Received installation result: " + result);

            if (iResponseUpdate != null) {
                // Example: with progress at 2, a STATUS_SUCCESS result makes it 3 and sends
                // onProgress(3). Any other status sends onError with code 0 and leaves progress
                // unchanged.
                if (intent.getIntExtra("INSTALLATION_RESULT", 0) == PackageInstaller.STATUS_SUCCESS) {
                    progress++;
                    try {
                        iResponseUpdate.onProgress(progress);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        iResponseUpdate.onError("Installation error", 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Service destroyed");
        iResponseUpdate = null;
        super.onDestroy();
    }

    private IWBCAppUpdatesService.Stub binder = new IWBCAppUpdatesService.Stub() {

        @Override
        public void checkConfigurations(IResponseUpdateCallback iResponseUpdateCallback) throws RemoteException {
        }


        @Override
        public void checkAppsToUpdate(final IResponseUpdateCallback iResponseUpdateCallback) throws RemoteException {
            // When the handshake_from_boot preference is true, the repository is not queried and
            // the caller gets the generic null-error response.
            if(!Preferences.getBooleanPreference("handshake_from_boot", false)){
            Log.i(TAG, "Checking apps to update...");
            Repository.getInstance().checkAppsToInstallOrUpdate(new IRepositoryResponse() {

                @Override
                public void onSuccess(Object data) {
                    List apps = (List) data;
                    // The callback is stored only on success, so later installation results go to
                    // the client whose request succeeded most recently.
                    iResponseUpdate = iResponseUpdateCallback;
                    if (apps == null || apps.isEmpty()) {
                        Log.i(TAG, "Empty list to send...");
                        try {
                            iResponseUpdateCallback.onUpdateResult(0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.i(TAG, "Found " + apps.size() + " apps");
                        // The URL list built here is both what gets broadcast and what the caller
                        // is told the size of, so a non-empty app list can still produce
                        // onUpdateResult(0).
                        ArrayList apkUrlsToInstall = Utils.extractApkUrlsToInstall(apps, true);
                        Log.i(TAG, "Apps to install: " + apkUrlsToInstall.size());
                        if (!apkUrlsToInstall.isEmpty()) {
                            progress = 0;
                            Log.i(TAG, "Sending broadcast installation...");
                            Intent intent = new Intent("INSTALL_OR_UPDATE_APPS");
                            intent.putParcelableArrayListExtra("EXTRA_APK_URL", apkUrlsToInstall);
                            // onStartCommand expects the outcome of each install as an
                            // INSTALLATION_RESULT extra on a start intent.
                            sendBroadcast(intent);
                        }

                        Log.i(TAG, "Sending result...");
                        try {
                            // This is sent right after the broadcast, so a value of n announces n
                            // pending installs; per-install progress arrives later through
                            // onProgress.
                            iResponseUpdateCallback.onUpdateResult(apkUrlsToInstall.size());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Error error) {
                    proceedErrorResponse(error, iResponseUpdateCallback);
                }
            });

            }  else {
                proceedErrorResponse(null, iResponseUpdateCallback);
            }
        }
    };

    /**
     * Turns a repository error, or the absence of one, into the caller's onError. The status text
     * is parsed as the int code, and a null error maps to a fixed message with code 0.
     */
    private void proceedErrorResponse(Error error, IResponseUpdateCallback iResponseUpdateCallback) {
        try {
            if (error != null) {
                Log.i(TAG, "Error is not null, sending response...");
                iResponseUpdateCallback.onError(error.getTitle(), Integer.parseInt(error.getStatus()));
            } else {
                Log.i(TAG, "Error is null, sending response...");
                iResponseUpdateCallback.onError("Error is null from API", 0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
