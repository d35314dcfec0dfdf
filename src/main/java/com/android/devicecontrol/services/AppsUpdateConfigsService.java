/*
 * Exposes a bound AIDL service that gives a caller the apps configuration as a JSON string inside
 * a Bundle. The binder first asks the Repository singleton for the locally stored configuration,
 * and requests it from the API only when that is null. Both paths end in processResponse, which
 * delivers the result through the caller's IResponseAppConfigs callback. The lifecycle overrides
 * only log, and the service keeps no state beyond the binder.
 */
package com.android.devicecontrol.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.brimevia.services.newapiretrofit.models.AppConfigs;
import com.brimevia.services.newapiretrofit.models.Error;
import com.brimevia.wbcotalibrary.aidl.IResponseAppConfigs;
import com.brimevia.wbcotalibrary.aidl.IWBCAppConfigsService;

public class AppsUpdateConfigsService extends Service {

    private static final String TAG = "AUConfigsService";

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        // Every bind returns the same stub instance, which is created once per service object.
        return binder;
    }

    private IWBCAppConfigsService.Stub binder = new IWBCAppConfigsService.Stub() {
        @Override
        public void getAppConfigurations(final IResponseAppConfigs iResponseAppConfigs) throws RemoteException {
            // A cached copy means no network call, and the caller's callback runs right away on
            // the binder thread; otherwise it runs later, when the repository reports back.
            AppConfigs configs = Repository.getInstance().loadOfflineAppsConfigs();
            if (configs == null) {
                Log.i(TAG, "No cached app configs, getting from api...");
                Repository.getInstance().getAppsConfigurations(new IRepositoryResponse() {
                    @Override
                    public void onSuccess(Object data) {
                        // The JSON sent to the caller is whatever AppConfigs.toString produces,
                        // the same as in the cached branch below.
                        String json = ((AppConfigs) data).toString();
                        Log.i(TAG, "Received app configs: " + json);
                        processResponse(json, iResponseAppConfigs);
                    }

                    @Override
                    public void onError(Error error) {
                        try {
                            // The API error's status text is parsed as an int to become the
                            // callback's error code. A RemoteException means the caller's process
                            // cannot be reached, and it is only printed.
                            iResponseAppConfigs.onError(error.getTitle(), Integer.parseInt(error.getStatus()));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                String json = configs.toString();
                Log.i(TAG, "Cached configs: " + json);
                processResponse(json, iResponseAppConfigs);
            }
        }

        private void processResponse(String json, IResponseAppConfigs iResponseAppConfigs) {
            Bundle bundle = new Bundle();
            // Callers read the payload under the key JSON_RESPONSE.
            bundle.putString("JSON_RESPONSE", json);
            try {
                iResponseAppConfigs.onAppConfigurationsResult(bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }
    };
}
