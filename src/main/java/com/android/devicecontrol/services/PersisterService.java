/*
 * Gives bound clients the list of persistent applications over the IWBCRemoteServices AIDL
 * interface. getPersistentPackage2 first checks the shared "handshake_from_boot" preference. It
 * then asks the Repository singleton for the persistent apps and converts each one into the AIDL
 * AppData2 parcel type before calling back. The lifecycle overrides only log and then defer to
 * Service.
 */
package com.android.devicecontrol.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.Preferences;
import com.brimevia.services.newapiretrofit.models.AppData2;
import com.brimevia.wbcaidllibrary.aidl.ICallback;
import com.brimevia.wbcaidllibrary.aidl.IWBCRemoteServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Service that is bound to query the persistent applications
 */

public class PersisterService extends Service {

    private static final String TAG = "PersisterService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service started");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG,"unbind was invoked");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Service destroyed");
        super.onDestroy();
    }

    /**
     * Every bind receives this one instance, because onBind does not look at the intent's action.
     */
    private final IWBCRemoteServices.Stub binder = new IWBCRemoteServices.Stub() {
        @Override
        public void getPersistentPackage2(ICallback cb) throws RemoteException {
            // A true flag sends onResult2(null) at once, without a repository call.
            boolean isFromBoot = Preferences.getBooleanPreference("handshake_from_boot", false);
            if (!isFromBoot) {
                Repository.getInstance().loadPersistentApps(new IRepositoryResponse() {
                    @Override
                    public void onSuccess(Object result) {
                        // An empty repository list produces an empty, non-null list for the
                        // callback. Errors and the handshake refusal send null instead, so the
                        // client can tell "no apps" apart from "no answer".
                        List<AppData2> persistentApps = (List<AppData2>) result;
                        List<com.brimevia.wbcaidllibrary.aidl.AppData2> aidlApps = new ArrayList<>();
                        if (!persistentApps.isEmpty()) {
                            for (AppData2 app : persistentApps) {
                                // Only the launch parameter, launch type and package name are
                                // copied into the parcelable model.
                                com.brimevia.wbcaidllibrary.aidl.AppData2 aidlApp = new com.brimevia.wbcaidllibrary.aidl.AppData2();
                                aidlApp.setlaunchParameter(app.getlaunchParameter());
                                aidlApp.setlaunchType(app.getlaunchType());
                                aidlApp.setPackageName(app.getPackageName());
                                aidlApps.add(aidlApp);
                            }
                            Log.i(TAG, "Persistent applications found: "+aidlApps.size());
                        } else {
                            Log.i(TAG, "Persistent applications not found.");
                        }
                        try {
                            cb.onResult2(aidlApps);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.brimevia.services.newapiretrofit.models.Error error) {
                        try {
                            cb.onResult2(null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                cb.onResult2(null);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind: thread: " + Thread.currentThread().getName());
        return binder;
    }
}
