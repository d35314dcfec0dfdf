/*
 * Wraps each backend call of the device app in a callback API. A network method first checks
 * connectivity, then subscribes an RxJava SingleObserver to the shared WBCRetroService2 client,
 * may cache the payload in preferences, and hands the result to an IRepositoryResponse. Parsed
 * error bodies go to processInvalidError, which on two authorisation codes refreshes tokens or
 * repeats the handshake and can then re-run the failed request. Cached configs, bootstrap data and
 * app configs serve when offline, with bundled raw JSON defaults for the first two. A
 * ConnectionInfo under one preference key records per-channel connection state, and handshake
 * failures can reschedule background handshake and lock work.
 */
package com.android.devicecontrol.repository;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.model.ConnectionInfo;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.utils.Utils;
import com.android.devicecontrol.works.HandshakeWork;
import com.android.devicecontrol.works.LockUnlockGracePeriodWork;
import com.android.devicecontrol.works.WorkUtils;
import com.brimevia.services.newapiretrofit.WBCRetroService2;
import com.brimevia.services.newapiretrofit.models.AppConfigs;
import com.brimevia.services.newapiretrofit.models.AppsPersistentData;
import com.brimevia.services.newapiretrofit.models.AppsUpdateData;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.ConfigData2;
import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.newapiretrofit.models.DataPairing;
import com.brimevia.services.newapiretrofit.models.Debugging;
import com.brimevia.services.newapiretrofit.models.DeviceControlData;
import com.brimevia.services.newapiretrofit.models.ErrorFailure;
import com.brimevia.services.newapiretrofit.models.Locked;
import com.brimevia.services.newapiretrofit.models.PushyData;
import com.brimevia.services.newapiretrofit.models.RebootResponse;
import com.brimevia.services.newapiretrofit.models.ReleaseData;
import com.brimevia.services.newapiretrofit.models.RomRegister;
import com.brimevia.services.newapiretrofit.models.RomResponse;
import com.brimevia.services.newapiretrofit.models.SelfUpdateData;
import com.brimevia.services.newapiretrofit.models.Status;
import com.brimevia.services.newapiretrofit.responses.NewResponse;
import com.brimevia.services.utils.GsonInstance;
import com.brimevia.services.utils.PreferenceUtils;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * Implements IRepository. Each network method returns at once and reports its outcome later
 * through the observer it subscribes. Persistent results live in preferences and in the
 * WBCRetroService2 client, not in fields of this class.
 */
public class Repository implements IRepository {

    private final static String TAG = "Repository";

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static Repository mInstance;

    private CountDownTimer countDownTimer;

    /**
     * Builds the instance only when none exists yet, so all callers share one object.
     */
    public static Repository getInstance() {
        if (mInstance == null) {
            mInstance = new Repository();
        }
        return mInstance;
    }

    /**
     * Sends the handshake on the caller's scheduler. repositoryResponse may be null, because every
     * call on it here is guarded. refresh and processInvalidError both fall back to this method
     * when renewing tokens fails, passing their own callback and scheduler through.
     */
    @Override
    public void handShake(final IRepositoryResponse repositoryResponse, final Scheduler scheduler) {

        // Without a connection no request is made. A non-null callback gets onError(null) at once,
        // so callers must accept a null error object.
        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            if (repositoryResponse != null) {
                repositoryResponse.onError(null);
            }
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .handShake(DeviceControl.getInstance(),
                        scheduler,
                        new SingleObserver<NewResponse<Data>>() {
                            // The Disposable is not kept, so the request cannot be cancelled from
                            // this class once started.
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(NewResponse<Data> dataNewResponse) {
                                Log.i(TAG, "Success handShake response: " + dataNewResponse.toString());
                                // The whole response is stored through the client, which is what
                                // isHandshake later checks. The backend slot of the stored
                                // ConnectionInfo is then set to 1.
                                WBCRetroService2.getInstance(DeviceControl.getInstance()).saveHandshakeData(DeviceControl.getInstance(), dataNewResponse);
                                saveConnection(ConnectionInfo.BACKEND, 1);

                                // The grace-period flag is read from preferences, so it survives a
                                // restart. When it is set, a successful handshake starts
                                // DeviceControlService with an action of the same name and
                                // EXTRA_LOCK_UNLOCK set to false.
                                boolean isLockUnlockGracePeriodActive = PreferenceUtils.getBoolean(DeviceControl.getInstance(), "LOCK_UNLOCK_GRACE_PERIOD");

                                if (isLockUnlockGracePeriodActive){
                                    Log.i(TAG, "Device locked, sending unlock...");
                                    Intent intent = new Intent(DeviceControl.getInstance(), DeviceControlService.class);
                                    intent.setAction("LOCK_UNLOCK_GRACE_PERIOD");
                                    intent.putExtra("EXTRA_LOCK_UNLOCK", false);
                                    // The flag is cleared before startService. Because of this
                                    // order, a second successful handshake does not send the same
                                    // intent again.
                                    PreferenceUtils.saveBoolean(DeviceControl.getInstance(), "LOCK_UNLOCK_GRACE_PERIOD", false);

                                    DeviceControl.getInstance().startService(intent);
                                }

                                // Only the data payload is passed on. When processInvalidError has
                                // wrapped this callback for a retry, this call is what starts the
                                // retried request.
                                if (repositoryResponse != null)
                                    repositoryResponse.onSuccess(dataNewResponse.data);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // When extractFromError yields null, there is no error object to
                                // inspect. The callback then gets onError(null) without any
                                // recovery attempt.
                                NewResponse error = NewResponse.extractFromError(e);
                                // Marks the backend slot -1. processInvalidError starts by writing
                                // 0 to the same slot, so -1 remains only when no error body was
                                // parsed.
                                saveConnection(ConnectionInfo.BACKEND, -1);
                                if (error != null) {
                                    Log.e(TAG, "Error handShake: " + error.toString());
                                    // The empty action affects how processInvalidError branches. A
                                    // USR401 or HS401C code falls through to the 401 status check
                                    // and onError. Any other error cancels all queued work and
                                    // reschedules from the error's Data payload.
                                    processInvalidError("", error, repositoryResponse, scheduler);
                                } else {
                                    Log.e(TAG, "Error handShake response is null ");
                                    if (repositoryResponse != null) {
                                        repositoryResponse.onError(null);
                                    }
                                }
                            }
                        });
    }

    /**
     * Renews the session through the client's refresh call and, like handShake, tolerates a null
     * callback. The response replaces the stored handshake data, but unlike handShake the
     * connection state is not changed on success.
     */
    @Override
    public void refresh(final IRepositoryResponse repositoryResponse, final Scheduler scheduler) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            if (repositoryResponse != null) {
                repositoryResponse.onError(null);
            }
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .refresh(scheduler,
                        new SingleObserver<NewResponse<Data>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(NewResponse<Data> dataNewResponse) {
                                Log.i(TAG, "Success refresh response: " + dataNewResponse.toString());
                                WBCRetroService2.getInstance(DeviceControl.getInstance()).saveHandshakeData(DeviceControl.getInstance(), dataNewResponse);

                                if (repositoryResponse != null)
                                    repositoryResponse.onSuccess(dataNewResponse.data);
                            }

                            @Override
                            public void onError(Throwable e) {
                                NewResponse error = NewResponse.extractFromError(e);
                                if (error != null) {
                                    Log.e(TAG, "Error refresh: " + error.toString());
                                    // The "handshake" action makes processInvalidError run a full
                                    // handShake, with this callback and scheduler, for any body
                                    // carrying an error object. The caller then hears the
                                    // handshake's outcome instead of the refresh failure. Example:
                                    // a retry-wrapped refresh fails with USR401, the handshake
                                    // succeeds, and the wrapper's onSuccess runs the retry.
                                    processInvalidError("handshake", error, repositoryResponse, scheduler);
                                } else if (repositoryResponse != null) {
                                    repositoryResponse.onError(null);
                                }
                            }
                        });
    }

    /**
     * Makes no request. It only reports whether the client currently holds stored handshake data.
     */
    @Override
    public boolean isHandshake() {
        return WBCRetroService2.getInstance(DeviceControl.getInstance())
                .getHandshakeData() != null;
    }

    /**
     * Loads the full configuration and caches it under PREF_CONFIGS. The callback is called
     * without null checks, so it must be non-null. When offline, or when an error has no parsed
     * body, the cached or bundled configuration is delivered instead.
     */
    @Override
    public void loadConfigurations(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            // loadOfflineConfigs already falls back to the bundled default JSON. Null therefore
            // appears here only when that JSON itself parses to null.
            ConfigData2 configData = loadOfflineConfigs();
            if (configData != null) {
                repositoryResponse.onSuccess(configData);
            } else {
                repositoryResponse.onError(null);
            }
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .getCompleteConfigs(Schedulers.single(),
                        new SingleObserver<NewResponse<ConfigData2>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(NewResponse<ConfigData2> configDataNewResponse) {
                                Log.i(TAG, "Success loadConfigurations response: " + configDataNewResponse.toString());

                                // The payload is cached before delivery, so a later offline call
                                // returns exactly this configuration.
                                PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_CONFIGS", configDataNewResponse.data);
                                repositoryResponse.onSuccess(configDataNewResponse.data);
                            }

                            @Override
                            public void onError(Throwable e) {

                                NewResponse error = NewResponse.extractFromError(e);
                                if (error != null) {
                                    Log.e(TAG, "Error loadConfigurations: " + error.toString());
                                    // With a retry supplied, a USR401 or HS401C error leads to
                                    // refresh and then a new loadConfigurations call with the same
                                    // callback, which caches again on success. Other parsed errors
                                    // reach the callback through onError.
                                    processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> loadConfigurations(repositoryResponse));
                                } else {
                                    // An error without a parsed body is handled like being
                                    // offline. The locally stored or bundled configuration is
                                    // delivered through onSuccess.
                                    repositoryResponse.onSuccess(loadOfflineConfigs());
                                }
                            }
                        });
    }

    /**
     * Makes the same request as loadConfigurations, but nothing is cached and there is no offline
     * fallback. No connection, or an unparsed error, gives onError(null), so callers can tell that
     * fresh data was not obtained.
     */
    @Override
    public void loadOnlineConfigurations(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(null);
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .getCompleteConfigs(Schedulers.single(),
                        new SingleObserver<NewResponse<ConfigData2>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(NewResponse<ConfigData2> configDataNewResponse) {
                                Log.i(TAG, "Success loadOnlineConfigurations response: " + configDataNewResponse.toString());

                                repositoryResponse.onSuccess(configDataNewResponse.data);
                            }

                            @Override
                            public void onError(Throwable e) {

                                NewResponse error = NewResponse.extractFromError(e);
                                if (error != null) {
                                    Log.e(TAG, "Error loadOnlineConfigurations: " + error.toString());
                                    processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> loadOnlineConfigurations(repositoryResponse));
                                } else {
                                    repositoryResponse.onError(null);
                                }
                            }
                        });
    }

    /**
     * Fetches configuration together with release data through syncWithRelease, using the Android
     * main-thread scheduler. Offline handling and unparsed-error handling match
     * loadConfigurations.
     */
    @Override
    public void loadConfigurationsWithRelease(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {

            Log.i(TAG, "No network connection.");

            ConfigData2 configData = loadOfflineConfigs();
            if (configData != null) {
                repositoryResponse.onSuccess(configData);
            } else {
                repositoryResponse.onError(null);
            }
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .syncWithRelease(AndroidSchedulers.mainThread(), new SingleObserver<NewResponse<ConfigData2>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<ConfigData2> configDataNewResponse) {
                        Log.i(TAG, "Success loadConfigurationsWithRelease response: " + configDataNewResponse.toString());
                        ConfigData2 responseData = configDataNewResponse.data;

                        Log.i(TAG, "Saving in preferences new configuration...");

                        // When a configuration is already cached, only its data-sync and release
                        // parts are replaced and the rest of the cached object is kept. With
                        // nothing cached, the whole response becomes the cache. Example: cached
                        // release R1 with response release R2 leaves the cached config holding R2
                        // and its other fields unchanged.
                        ConfigData2 configData = PreferenceUtils.getFromPreferences(DeviceControl.getInstance(), "PREF_CONFIGS", ConfigData2.class);
                        if (configData != null) {
                            // Update existing config and saves it
                            configData.setDataSync(configDataNewResponse.data.getDataSync());
                            configData.setReleaseData(configDataNewResponse.data.getReleaseData());

                        } else {
                            configData = responseData;
                        }
                        // The merged object is both saved and delivered, so the caller sees
                        // exactly what was persisted.
                        PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_CONFIGS", configData);

                        if (repositoryResponse != null) {
                            repositoryResponse.onSuccess(configData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error loadConfigurationsWithRelease: " + error.toString());
                            // The retry runs with the same main-thread scheduler, so a retried
                            // sync behaves like the first attempt.
                            processInvalidError("refresh", error, repositoryResponse, AndroidSchedulers.mainThread(), () -> loadConfigurationsWithRelease(repositoryResponse));
                        } else {
                            repositoryResponse.onSuccess(loadOfflineConfigs());
                        }
                    }
                });

    }

    /**
     * Reads PREF_CONFIGS synchronously. If nothing is stored, it parses the bundled
     * default_configs raw resource with the shared Gson instance. The default is not written back,
     * so each offline call before the first successful online load reads the resource again.
     */
    @Override
    public ConfigData2 loadOfflineConfigs() {

        Log.i(TAG, "Loading offline configurations...");
        ConfigData2 configData = PreferenceUtils.getFromPreferences(DeviceControl.getInstance(), "PREF_CONFIGS", ConfigData2.class);

        if (configData == null) {
            Log.i(TAG, "Returning default configurations...");
            String defaultConfigsJson = Utils.inputStreamToString(DeviceControl.getInstance().getResources().openRawResource(R.raw.default_configs));
            configData = GsonInstance.getInstance().getGson().fromJson(defaultConfigsJson, ConfigData2.class);
        }

        return configData;
    }

    /**
     * Bootstrap counterpart of loadOfflineConfigs, reading PREF_BOOTSTRAP and otherwise the
     * bundled default_configs3 resource. The parsed default is not cached either. bootStrap uses
     * it when there is no connection.
     */
    public BootstrapData loadOfflineBootstrap() {

        Log.i(TAG, "Loading offline configurations...");
        BootstrapData bootstrapData = PreferenceUtils.getFromPreferences(DeviceControl.getInstance(), "PREF_BOOTSTRAP", BootstrapData.class);

        if (bootstrapData == null) {
            Log.i(TAG, "Returning default configurations...");
            String defaultConfigsJson = Utils.inputStreamToString(DeviceControl.getInstance().getResources().openRawResource(R.raw.default_configs3));
            bootstrapData = GsonInstance.getInstance().getGson().fromJson(defaultConfigsJson, BootstrapData.class);
        }

        return bootstrapData;
    }

    /**
     * Requests a pairing code and delivers only the code string, not the DataPairing wrapper.
     * ResourceSingleObserver handles subscription itself, so no empty onSubscribe is needed. The
     * callback must be non-null.
     */
    @Override
    public void getPairingCode(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(null);
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .pairing(AndroidSchedulers.mainThread(), new ResourceSingleObserver<NewResponse<DataPairing>>() {
                    @Override
                    public void onSuccess(NewResponse<DataPairing> dataPairingNewResponse) {

                        Log.i(TAG, "Success getPairingCode response: " + dataPairingNewResponse.toString());
                        repositoryResponse.onSuccess(dataPairingNewResponse.data.getPairingCode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error getPairingCode: " + error.toString());
                            // A token retry calls getPairingCode again, which sends a new request
                            // rather than reusing the failed one.
                            processInvalidError("refresh", error, repositoryResponse, AndroidSchedulers.mainThread(), () -> getPairingCode(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });
    }


    /**
     * Delivers only the app list from AppsUpdateData, without caching it. Offline, and unparsed
     * errors, give onError(null) to a callback that must be non-null.
     */
    @Override
    public void checkAppsToInstallOrUpdate(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(null);
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .checkAppsToInstall(Schedulers.single(), new SingleObserver<NewResponse<AppsUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<AppsUpdateData> appsUpdateDataNewResponse) {

                        Log.i(TAG, "Success checkAppsToInstallOrUpdate response: " + appsUpdateDataNewResponse.toString());

                        repositoryResponse.onSuccess(appsUpdateDataNewResponse.data.getAppDataList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error checkAppsToInstallOrUpdate: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> checkAppsToInstallOrUpdate(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Sends release data to the backend. On success, the server's returned version replaces the
     * cached configuration's release part. Offline, and unparsed errors, give onError with a new
     * empty Error object rather than null.
     */
    @Override
    public void putEasyAccessItem(ReleaseData configsEasyAccess, final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(new com.brimevia.services.newapiretrofit.models.Error());
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .putRelease(configsEasyAccess, AndroidSchedulers.mainThread(), new SingleObserver<NewResponse<ReleaseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<ReleaseData> configsEasyAccessNewResponse) {
                        Log.i(TAG, "onSuccess putEasyAccessItem: " + configsEasyAccessNewResponse.toString());

                        ConfigData2 configData = PreferenceUtils.getFromPreferences(DeviceControl.getInstance(), "PREF_CONFIGS", ConfigData2.class);
                        // Only an existing cache is updated. With no cached configuration nothing
                        // is saved, so a later offline load still returns the bundled defaults.
                        if (configData != null) {
                            configData.setReleaseData(configsEasyAccessNewResponse.data);
                            PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_CONFIGS", configData);
                        }

                        repositoryResponse.onSuccess(configsEasyAccessNewResponse.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error putEasyAccessItem: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, AndroidSchedulers.mainThread(), () -> putEasyAccessItem(configsEasyAccess, repositoryResponse));
                        } else {
                            repositoryResponse.onError(new com.brimevia.services.newapiretrofit.models.Error());
                        }
                    }
                });

    }

    /**
     * Uploads push registration data. Offline, it returns without calling the callback at all, so
     * callers cannot wait on a reply. The callback may be null.
     */
    @Override
    public void putPushyData(PushyData pushyData, final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .updatePushyData(Schedulers.single(), pushyData, new SingleObserver<NewResponse<PushyData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<PushyData> pushyDataNewResponse) {
                        Log.i(TAG, "onSuccess putPushyData: " + pushyDataNewResponse.toString());

                        // A successful upload marks the push slot 1. A failure leaves the push
                        // slot alone, while processInvalidError sets the backend slot to 0.
                        saveConnection(ConnectionInfo.PUSH, 1);
                        if (repositoryResponse != null) {
                            repositoryResponse.onSuccess(pushyDataNewResponse.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error putPushyData: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> putPushyData(pushyData, repositoryResponse));
                        } else if (repositoryResponse != null) {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Fetches the full Locked record on the single scheduler. Offline, it returns silently with no
     * callback. isDeviceLocked calls the same endpoint but delivers only the flag and reports
     * offline as an error.
     */
    @Override
    public void checkLockStatus(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .checkLockStatus(Schedulers.single(), new SingleObserver<NewResponse<Locked>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<Locked> lockedNewResponse) {
                        Log.i(TAG, "onSuccess checkLockStatus: " + lockedNewResponse.toString());

                        repositoryResponse.onSuccess(lockedNewResponse.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error checkLockStatus: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> checkLockStatus(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Returns nothing itself. The Debugging record is passed to the callback, with the request run
     * on the main-thread scheduler. When offline, no reply is sent.
     */
    @Override
    public void isDebugModeEnabled(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .getIsDebugging(AndroidSchedulers.mainThread(), new SingleObserver<NewResponse<Debugging>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<Debugging> debuggingNewResponse) {

                        Log.i(TAG, "onSuccess isDebugModeEnabled: " + debuggingNewResponse.toString());
                        repositoryResponse.onSuccess(debuggingNewResponse.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error isDebugModeEnabled: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, AndroidSchedulers.mainThread(), () -> isDebugModeEnabled(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * A fire-and-forget report: success is only logged. A parsed error goes to processInvalidError
     * with a null callback and no retry, so a token refresh may run but the report is not sent
     * again. An unparsed error is dropped.
     */
    @Override
    public void sendInstallFailure(ErrorFailure errorFailure) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .sendInstallFailure(Schedulers.single(), errorFailure, new SingleObserver<NewResponse<ErrorFailure>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<ErrorFailure> errorFailureNewResponse) {

                        Log.i(TAG, "onSuccess sendInstallFailure: " + errorFailureNewResponse.data.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error sendInstallFailure: " + error.toString());
                            // The four-argument overload passes a null retry, so refresh receives
                            // the null callback directly and its outcome is only logged.
                            processInvalidError("refresh", error, null, Schedulers.single());
                        }
                    }
                });


    }

    /**
     * Reports a push failure in the same fire-and-forget way as sendInstallFailure, through the
     * client's sendPushFailure endpoint.
     */
    @Override
    public void sendPushFailure(ErrorFailure errorFailure) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .sendPushFailure(Schedulers.single(), errorFailure, new SingleObserver<NewResponse<ErrorFailure>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<ErrorFailure> errorFailureNewResponse) {

                        Log.i(TAG, "onSuccess sendPushFailure: " + errorFailureNewResponse.data.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error sendPushFailure: " + error.toString());
                            processInvalidError("refresh", error, null, Schedulers.single());
                        }
                    }
                });

    }

    /**
     * Uploads a Status snapshot, fire-and-forget like the failure reports. The server's echo is
     * only logged.
     */
    @Override
    public void sendStatusInfo(Status status) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .updateStatus(Schedulers.single(), status, new SingleObserver<NewResponse<Status>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<Status> statusNewResponse) {
                        Log.i(TAG, "onSuccess sendStatusInfo: " + statusNewResponse.data.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error sendStatusInfo: " + error.toString());
                            processInvalidError("refresh", error, null, Schedulers.single());
                        }
                    }
                });

    }

    /**
     * Fetches UI configuration as BootstrapData on the caller's scheduler and caches it under
     * PREF_BOOTSTRAP for loadOfflineBootstrap. Offline, it delivers cached or bundled data. An
     * unparsed error gives onError(null), with no offline fallback.
     */
    @Override
    public void bootStrap(final Scheduler scheduler, final IRepositoryResponse response) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            BootstrapData bootstrapData = loadOfflineBootstrap();
            if (bootstrapData != null) {
                response.onSuccess(bootstrapData);
            } else {
                response.onError(null);
            }
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .getUIConfigs(scheduler, new SingleObserver<NewResponse<BootstrapData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<BootstrapData> bootstrapDataNewResponse) {
                        Log.i(TAG, "onSuccess bootStrap: " + bootstrapDataNewResponse.toString());

                        Log.i(TAG, "Saving in preferences new configuration...");
                        PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_BOOTSTRAP", bootstrapDataNewResponse.data);

                        response.onSuccess(bootstrapDataNewResponse.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error bootStrap: " + error.toString());
                            // The retry calls bootStrap again with the same scheduler and
                            // callback, so a successful retry also refreshes the cache.
                            processInvalidError("refresh", error, response, scheduler, () -> bootStrap(scheduler, response));
                        } else {
                            response.onError(null);
                        }
                    }
                });

    }

    /**
     * Speed-test failure report. It follows the same fire-and-forget pattern as the other failure
     * reports, with no retry after token renewal.
     */
    @Override
    public void sendSpeedTestFailure(ErrorFailure errorFailure) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .sendSpeedTestFailure(Schedulers.single(), errorFailure, new SingleObserver<NewResponse<ErrorFailure>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<ErrorFailure> errorFailureNewResponse) {

                        Log.i(TAG, "onSuccess sendSpeedTestFailure: " + errorFailureNewResponse.toString());
                    }

                    @Override
                    public void onError(Throwable e) {

                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error sendSpeedTestFailure: " + error.toString());
                            processInvalidError("refresh", error, null, Schedulers.single());
                        }
                    }
                });

    }

    /**
     * Socket failure report, sent and handled exactly like sendSpeedTestFailure.
     */
    @Override
    public void sendSocketFailure(ErrorFailure errorFailure) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .sendSocketFailure(Schedulers.single(), errorFailure, new SingleObserver<NewResponse<ErrorFailure>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<ErrorFailure> response) {
                        Log.i(TAG, "Success sendSocketFailure response: " + response.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error sendSocketFailure: " + error.toString());
                            processInvalidError("refresh", error, null, Schedulers.single());
                        }
                    }
                });

    }

    /**
     * OTA failure report through the client's sendOtaFailure endpoint, with the same
     * fire-and-forget handling.
     */
    @Override
    public void sendOTAFailure(ErrorFailure errorFailure) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .sendOtaFailure(Schedulers.single(), errorFailure, new SingleObserver<NewResponse<ErrorFailure>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<ErrorFailure> response) {
                        Log.i(TAG, "Success sendOTAFailure response: " + response.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error sendOTAFailure: " + error.toString());
                            processInvalidError("refresh", error, null, Schedulers.single());
                        }
                    }
                });

    }

    /**
     * Asks the backend for reboot information and delivers the RebootResponse. Offline, there is
     * no reply. On success, and on an unparsed error, the callback is used without a null check.
     */
    @Override
    public void checkReboot(final IRepositoryResponse response) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .rebootCheck(Schedulers.single(), new SingleObserver<NewResponse<RebootResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<RebootResponse> rebootNewResponse) {
                        Log.i(TAG, "Success checkReboot response: " + rebootNewResponse.data.toString());

                        response.onSuccess(rebootNewResponse.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error checkReboot: " + error.toString());
                            processInvalidError("refresh", error, response, Schedulers.single(), () -> checkReboot(response));
                        } else {
                            response.onError(null);
                        }
                    }
                });
    }

    /**
     * Registers the given RomRegister with the backend. Only the echo is logged, and errors lead
     * at most to a token refresh.
     */
    @Override
    public void registerRom(RomRegister romRegister) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .registerRom(Schedulers.single(), romRegister, new SingleObserver<NewResponse<RomRegister>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<RomRegister> response) {
                        Log.i(TAG, "Success registerRom response: " + response.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error registerRom: " + error.toString());
                            processInvalidError("refresh", error, null, Schedulers.single());
                        }
                    }
                });

    }

    /**
     * Unregisters without a payload. The client answers with a raw ResponseBody instead of a
     * NewResponse wrapper.
     */
    @Override
    public void unregisterRom() {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .unregisterRom(Schedulers.single(), new SingleObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ResponseBody response) {
                        // Reading the body text can throw IOException. That exception is only
                        // printed and does not reach the error path.
                        try {
                            Log.i(TAG, "Success unregisterRom response: " + response.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error unregisterRom: " + error.toString());
                            processInvalidError("refresh", error, null, Schedulers.single());
                        }
                    }
                });

    }

    /**
     * Returns the cached PREF_APP_CONFIGURATIONS with no bundled default. The result is null until
     * getAppsConfigurations has succeeded once.
     */
    public AppConfigs loadOfflineAppsConfigs() {

        Log.i(TAG, "Loading offline apps configs...");
        return PreferenceUtils.getFromPreferences(DeviceControl.getInstance(), "PREF_APP_CONFIGURATIONS", AppConfigs.class);
    }

    /**
     * Fetches app configurations on the io scheduler and caches them for loadOfflineAppsConfigs.
     * The callback may be null on success. Offline calls and unparsed errors end silently, with no
     * callback.
     */
    @Override
    public void getAppsConfigurations(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .getAppConfigs(Schedulers.io(), new SingleObserver<NewResponse<AppConfigs>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<AppConfigs> response) {

                        Log.i(TAG, "Success getAppsConfigurations response: " + response.toString());

                        Log.i(TAG, "Saving in preferences new apps configurations...");
                        PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_APP_CONFIGURATIONS", response.data);

                        if (repositoryResponse != null) {
                            repositoryResponse.onSuccess(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error getAppsConfigurations: " + error.toString());
                            // The retry calls getAppsConfigurations with the same callback, so a
                            // renewed session also refreshes the cache.
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.io(), () -> getAppsConfigurations(repositoryResponse));
                        }
                    }
                });

    }

    /**
     * Fetches release data on the main-thread scheduler and delivers it uncached.
     * putEasyAccessItem, by contrast, writes release data into the cached configuration.
     */
    @Override
    public void getRelease(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .getRelease(AndroidSchedulers.mainThread(), new SingleObserver<NewResponse<ReleaseData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<ReleaseData> response) {

                        Log.i(TAG, "Success getRelease response: " + response.toString());
                        repositoryResponse.onSuccess(response.data);

                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error getRelease: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, AndroidSchedulers.mainThread(), () -> getRelease(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Uses the same lock-status request as checkLockStatus but delivers only getIsLocked. Unlike
     * checkLockStatus, a missing connection is reported through onError(null).
     */
    @Override
    public void isDeviceLocked(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(null);
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .checkLockStatus(Schedulers.single(), new SingleObserver<NewResponse<Locked>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<Locked> response) {

                        Log.i(TAG, "Success isDeviceLocked response: " + response.toString());

                        repositoryResponse.onSuccess(response.data.getIsLocked());
                    }

                    @Override
                    public void onError(Throwable e) {

                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error isDeviceLocked: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> isDeviceLocked(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Delivers only the app list from AppsPersistentData. Offline calls and unparsed errors give
     * onError(null).
     */
    @Override
    public void loadPersistentApps(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(null);
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .getPersistentApps(Schedulers.single(), new SingleObserver<NewResponse<AppsPersistentData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<AppsPersistentData> response) {

                        Log.i(TAG, "Success loadPersistentApps response: " + response.toString());

                        repositoryResponse.onSuccess(response.data.getAppDataList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error loadPersistentApps: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> loadPersistentApps(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Checks for ROM updates and delivers only the list from getRoms, not the RomResponse wrapper.
     */
    @Override
    public void getOTAUpdate(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(null);
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .checkRomUpdates(Schedulers.single(), new SingleObserver<NewResponse<RomResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<RomResponse> response) {

                        Log.i(TAG, "Success getOTAUpdate response: " + response.toString());

                        repositoryResponse.onSuccess(response.data.getRoms());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error getOTAUpdate: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> getOTAUpdate(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Fetches SelfUpdateData and delivers it unchanged. Offline calls and unparsed errors give
     * onError(null).
     */
    @Override
    public void selfUpdate(final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(null);
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .selfUpdate(Schedulers.single(), new SingleObserver<NewResponse<SelfUpdateData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(NewResponse<SelfUpdateData> response) {

                        Log.i(TAG, "Success selfUpdate response: " + response.toString());
                        repositoryResponse.onSuccess(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error selfUpdate: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> selfUpdate(repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Uploads DeviceControlData. The reply is a raw ResponseBody, which is logged and then handed
     * to the callback as is.
     */
    @Override
    public void deviceControlUpdate(DeviceControlData deviceControl, final IRepositoryResponse repositoryResponse) {

        if (!Utils.isNetworkAvailableAndConnected()) {
            Log.i(TAG, "No network connection.");
            repositoryResponse.onError(null);
            return;
        }

        WBCRetroService2.getInstance(DeviceControl.getInstance())
                .updateDeviceControlData(Schedulers.single(), deviceControl, new SingleObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                        // If reading the body for the log throws, the exception is printed and the
                        // callback below still runs.
                        try {
                            Log.i(TAG, "onSuccess deviceControlUpdate: " + responseBody.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        repositoryResponse.onSuccess(responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NewResponse error = NewResponse.extractFromError(e);
                        if (error != null) {
                            Log.e(TAG, "Error deviceControlUpdate: " + error.toString());
                            processInvalidError("refresh", error, repositoryResponse, Schedulers.single(), () -> deviceControlUpdate(deviceControl, repositoryResponse));
                        } else {
                            repositoryResponse.onError(null);
                        }
                    }
                });

    }

    /**
     * Read-modify-write of the stored ConnectionInfo: load it or create a new one, set one slot,
     * save it back. The slots used here are ConnectionInfo.BACKEND and PUSH, with states 1 after
     * success, 0 from processInvalidError and -1 after a failed handshake. Example: backend 1 and
     * push 1, then a handshake error with a body, ends at backend 0 and push 1.
     */
    public void saveConnection(int index, int state) {

        ConnectionInfo connectionInfo = PreferenceUtils.getFromPreferences(DeviceControl.getInstance(), "PREF_CONN_SEMAPHORE", ConnectionInfo.class);
        if (connectionInfo == null) {
            connectionInfo = new ConnectionInfo();
        }

        connectionInfo.set(index, state);

        PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_CONN_SEMAPHORE", connectionInfo);
    }

    /**
     * Returns null until the first save, since there is no default here.
     */
    public ConnectionInfo getConnectionInfo() {

        return PreferenceUtils.getFromPreferences(DeviceControl.getInstance(), "PREF_CONN_SEMAPHORE", ConnectionInfo.class);
    }

    /**
     * Replaces the whole stored object, including slots that saveConnection set separately.
     */
    public void saveConnectionInfo(ConnectionInfo connectionInfo) {

        PreferenceUtils.saveInPreferences(DeviceControl.getInstance(), "PREF_CONN_SEMAPHORE", connectionInfo);
    }

    /**
     * Overload without a retry. After token renewal the caller gets the result of refresh itself,
     * not a repeat of its own request.
     */
    private void processInvalidError(String action, NewResponse error, IRepositoryResponse repositoryResponse, Scheduler scheduler) {
        processInvalidError(action, error, repositoryResponse, scheduler, null);
    }

    /** retry: the failed request, made again once new tokens are saved; its answer goes to its own caller */
    private void processInvalidError(String action, NewResponse error, final IRepositoryResponse repositoryResponse, Scheduler scheduler, final Runnable retry) {

        // Every call writes 0 to the backend slot before branching. This includes calls from
        // handShake, where it replaces the -1 just stored.
        saveConnection(ConnectionInfo.BACKEND, 0);

        // Only the codes USR401 and HS401C start token renewal here. A null error object skips
        // this branch and the 401 check below.
        if (error.error != null && (error.error.getCode().equals("USR401") || error.error.getCode().equals("HS401C"))) {

            // With a retry, refresh gets a wrapper: on success it runs the retry, whose own
            // callback receives the repeated request's result. On failure it forwards the error.
            // Without a retry, refresh reports straight to the original callback.
            if (action.equals("refresh")) {
                refresh(retry == null ? repositoryResponse : new IRepositoryResponse() {
                    @Override
                    public void onSuccess(Object tokens) {
                        retry.run();
                    }

                    @Override
                    public void onError(com.brimevia.services.newapiretrofit.models.Error e) {
                        if (repositoryResponse != null) {
                            repositoryResponse.onError(e);
                        }
                    }
                }, scheduler);
                // Returning here skips the 401 save and the onError below, so the caller hears
                // only from the refresh chain.
                return;
            } else if (action.equals("handshake")) {
                // A matching code raised by refresh itself leads straight to a new handshake with
                // the same callback and scheduler.
                handShake(repositoryResponse, scheduler);
                return;
            }

        } else if (error.error != null && action.equals("handshake")) {

            // Any other error object raised by refresh also leads to a handshake. Example: refresh
            // fails with an unrecognised code, and the caller then receives the handshake's
            // result.
            Log.i(TAG, "Executing handshake");
            handShake(repositoryResponse, scheduler);
            return;

        } else if (action.isEmpty()) {

            // Only handShake passes an empty action, and this branch is reached only when the
            // error object is null or its code does not match. All queued work is cancelled first.
            // If the body has no Data, nothing is rescheduled.
            Log.i(TAG, "Postponing handshake...");
            WorkUtils.cancelAll();
            if (error.data != null) {
                // The cast relies on errors from handShake carrying a Data payload, matching that
                // request's response type.
                processUnauthorizedResponse((Data) error.data);
            }
        }

        // A 401 status also stores this error response as handshake data through the client. This
        // step is reached only by paths that did not return above.
        if (error.error != null && error.error.getStatus().equals("401")) {
            WBCRetroService2.getInstance(DeviceControl.getInstance()).saveHandshakeData(DeviceControl.getInstance(), error);
        }

        // The callback receives the parsed error object, which may be null.
        if (repositoryResponse != null) {
            Log.i(TAG, "Returning response");
            repositoryResponse.onError(error.error);
        }
    }

    /**
     * Schedules recovery from an unauthorised handshake reply. A lock flag with a positive grace
     * period queues LockUnlockGracePeriodWork after that many days. A positive timeout queues
     * HandshakeWork after that many minutes. Otherwise, an unlocked reply retries the handshake
     * after 30 minutes.
     */
    private void processUnauthorizedResponse(Data error) {
        // A null lock value counts as false, so the unboxing cannot fail.
        boolean lock = error.getLock() != null && error.getLock();
        if (lock) {
            Log.i(TAG, "Lock true, activating lock after grace period...");
            Integer gracePeriod = error.getGracePeriod();
            Log.i(TAG, "GracePeriod= " + gracePeriod);
            // A grace period that is null, zero or negative schedules no lock work, even when lock
            // is true.
            if (gracePeriod != null && gracePeriod > 0){
                WorkUtils.enqueueDelayedRequest("LUGracePeriodWork", LockUnlockGracePeriodWork.class, error.getGracePeriod(), TimeUnit.DAYS);
            }
        }

        Integer timeout = error.getTimeout();

        // Example: timeout 15 queues the handshake in 15 minutes, whatever the lock value.
        if (timeout != null && timeout > 0) {
            Log.i(TAG, "Starting handshake after timeout= " + timeout);
            WorkUtils.enqueueDelayedRequest("HandshakeWork", HandshakeWork.class, error.getTimeout(), TimeUnit.MINUTES);
        } else if (!lock) {
            // Reached only when the timeout is missing or not positive and lock is false. Example:
            // lock false and timeout 0 gives a handshake in 30 minutes. Lock true with no timeout
            // schedules no handshake at all.
            Log.i(TAG, "handshake next verification... ");
            WorkUtils.enqueueDelayedRequest("HandshakeWork", HandshakeWork.class, 30, TimeUnit.MINUTES);
        }
    }
}
