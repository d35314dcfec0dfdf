/*
 * Exposes OTA operations to bound clients over the IWBCOTABundleService AIDL interface, which is
 * handed out only when the bind intent carries the OTA action. Each query first reads the shared
 * "handshake_from_boot" preference. When that preference is true, the method answers with a
 * refusal or does nothing, and never contacts the Repository singleton. Otherwise it forwards the
 * request to the Repository and turns the asynchronous success or error into calls on the client's
 * callback. registerRom records the ROM about to be installed, and checkReboot later unregisters
 * it once the backend reboot check succeeds or fails.
 */
package com.android.devicecontrol.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.Preferences;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.ConfigDataNew;
import com.brimevia.services.newapiretrofit.models.ErrorFailure;
import com.brimevia.services.newapiretrofit.models.OtaData;
import com.brimevia.services.newapiretrofit.models.RebootResponse;
import com.brimevia.services.newapiretrofit.models.Rom;
import com.brimevia.services.newapiretrofit.models.RomRegister;
import com.brimevia.services.utils.GsonInstance;
import com.brimevia.wbcotalibrary.aidl.IBundleCallbackTest;
import com.brimevia.wbcotalibrary.aidl.IResponseConfigsCallback;
import com.brimevia.wbcotalibrary.aidl.IWBCOTABundleService;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Service bound with the OTA action that exposes the OTA operations
 */

public class OTAOperationsService extends Service {

    private static final String TAG = "OTAOperationsService";
    /**
     * Only binds carrying exactly this action receive otaBinder; see onBind.
     */
    private static final String ACTION_OTA = "com.wbc.ACTION_OTA";
    /**
     * A single binder instance is shared by all clients, and each result reaches the client
     * through the callback it passed in, not as a return value.
     */
    private final IWBCOTABundleService.Stub otaBinder = new IWBCOTABundleService.Stub() {
        @Override
        public void checkOTAUpdate(IBundleCallbackTest cb) throws RemoteException {
            Log.i(TAG, "checkOTAUpdate Thread: " + Thread.currentThread().getName());
            // When this preference is true, the client gets an immediate "No handshake" error with
            // code 0 and no network request is made.
            boolean isFromBoot = Preferences.getBooleanPreference("handshake_from_boot", false);
            if (!isFromBoot) {
                Repository.getInstance().getOTAUpdate(new IRepositoryResponse() {
                    @Override
                    public void onSuccess(Object result) {
                        // Only the first ROM of the list is reported. An empty list leaves
                        // responseBundle null, so onOTAResult(null) means no update was found,
                        // while a found ROM travels as its Gson JSON under the key
                        // "JSON_RESPONSE".
                        List<Rom> romList = (List<Rom>) result;
                        Bundle responseBundle = null;
                        if (!romList.isEmpty()) {
                            Rom rom = romList.get(0);
                            Log.i(TAG, "Found rom: " +rom.toString());
                            String jsonResponse = GsonInstance.getInstance().getGson().toJson(rom);
                            responseBundle = new Bundle();
                            responseBundle.putString("JSON_RESPONSE", jsonResponse);
                        }
                        try {
                            cb.onOTAResult(responseBundle);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.brimevia.services.newapiretrofit.models.Error error) {
                        try {
                            if (error != null) {
                                // The API status string becomes the numeric error code, so status
                                // "404" reaches the client as 404; a null error is reported with
                                // code 0 instead.
                                cb.onOTAError(error.getAdditionalErrorInfo(), Integer.parseInt(error.getStatus()));
                            } else {
                                cb.onOTAError("Error from API is null", 0);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                cb.onOTAError("No handshake", 0);
            }
        }

        @Override
        public void getConfigurations(IResponseConfigsCallback cb) throws RemoteException {
            Log.i(TAG, "getConfigurations Thread: " + Thread.currentThread().getName());
            boolean isFromBoot = Preferences.getBooleanPreference("handshake_from_boot", false);
            if (!isFromBoot) {
                // The bootstrap request runs on the RxJava computation scheduler, and the ota
                // section of its config block drives the reply.
                Repository.getInstance().bootStrap(Schedulers.computation(), new IRepositoryResponse() {
                    @Override
                    public void onSuccess(Object result) {
                        BootstrapData bootstrapData = (BootstrapData) result;
                        try {
                            // Missing bootstrap data, configs or ota section all collapse to the
                            // same disabled answer (false, 0, false).
                            if (bootstrapData != null && bootstrapData.getConfigs() != null) {
                                ConfigDataNew config = bootstrapData.getConfigs();
                                OtaData otaData = config.getOta();
                                if (otaData != null) {
                                    boolean enableOTA = otaData.getEnabled();
                                    int interval = otaData.getInterval();
                                    Log.i(TAG, "Checking maintenance configurations...");
                                    // The maintenance window overrides the plain OTA settings only
                                    // when maintenance is present, enabled and flagged to include
                                    // forced OTA. In every other case the ota values pass through
                                    // unchanged: enabled true with interval 60 gives
                                    // onConfigsResult(true, 60, allowLocal).
                                    if (config.getMaintenance() != null && config.getMaintenance().isEnabled() && config.getMaintenance().isIncludeOTAForce()) {
                                        Log.i(TAG, "Maintenance: " + config.getMaintenance().toString());
                                        String startTimeMaintenance = config.getMaintenance().getStartTime();
                                        String endTimeMaintenance = config.getMaintenance().getEndTime();
                                        // Utils.isInTimeWindow decides whether the current time
                                        // falls between the configured start and end strings.
                                        boolean isInRange = Utils.isInTimeWindow(startTimeMaintenance, endTimeMaintenance);
                                        if (isInRange) {
                                            Log.i(TAG, "Maintenance window enabled, scheduling periodic from " + startTimeMaintenance + " to " + endTimeMaintenance);
                                            // Inside the window the client is told to schedule
                                            // periodic checks, and the third argument, true, marks
                                            // the maintenance case.
                                            cb.onConfigsResultSchedule(enableOTA, interval, true, otaData.isAllowLocal());
                                        } else {
                                            //not in the interval, then send ota response as false
                                            Log.i(TAG, "Not in the interval, cancelling ota update...");
                                            // Outside the window OTA is reported as disabled with
                                            // interval 0, but allowLocal still carries the server
                                            // value.
                                            cb.onConfigsResult(false, 0, otaData.isAllowLocal());
                                        }
                                    } else {
                                        //maintenance not included OTA update, send default response
                                        Log.i(TAG, "Maintenance configuration will not be considered, sending result");
                                        cb.onConfigsResult(enableOTA, interval, otaData.isAllowLocal());
                                    }
                                } else {
                                    cb.onConfigsResult(false, 0, false);
                                }
                            } else {
                                cb.onConfigsResult(false, 0, false);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.brimevia.services.newapiretrofit.models.Error error) {
                        try {
                            // Any repository error yields the same disabled answer as a refused
                            // handshake.
                            cb.onConfigsResult(false, 0, false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                cb.onConfigsResult(false, 0, false);
            }
        }

        @Override
        public void submitErrorinfo(int errorCode, String errorData) throws RemoteException {
            // The error is wrapped and handed to the repository with no reply to the caller, and
            // it is sent even when the handshake flag is set.
            ErrorFailure errorFailure = new ErrorFailure();
            errorFailure.setErrorCode(errorCode);
            errorFailure.setErrorData(errorData);
            Log.i(TAG, "Submitting error in OTA: " + errorFailure.toString());
            Repository.getInstance().sendOTAFailure(errorFailure);
        }

        @Override
        public void registerRom(String romNumber, String packagePath) throws RemoteException {
            Log.i(TAG, "Registering rom before reboot: " +romNumber + "  path: " + packagePath);
            // Stores the ROM number and package path through the repository, where checkReboot
            // later clears them; nothing is returned to the caller.
            RomRegister romRegister = new RomRegister();
            romRegister.setPackagePath(packagePath);
            romRegister.setRomNumber(romNumber);
            Repository.getInstance().registerRom(romRegister);
        }

        @Override
        public void checkReboot() throws RemoteException {
            Log.i(TAG, "checkReboot Thread: " + Thread.currentThread().getName());
            boolean isFromBoot = Preferences.getBooleanPreference("handshake_from_boot", false);
            // With the handshake flag set, the call does nothing at all and leaves any registered
            // ROM in place.
            if (!isFromBoot) {
                Log.i(TAG, "Checking reboot after an ota installation...");
                Repository.getInstance().checkReboot(new IRepositoryResponse() {
                    @Override
                    public void onSuccess(Object result) {
                        RebootResponse rebootResponse = (RebootResponse) result;
                        // A response counts as a confirmed reboot only if it names both a ROM
                        // number and a package path; a response lacking either leaves the
                        // registration untouched.
                        if (rebootResponse != null && !TextUtils.isEmpty(rebootResponse.getRomNumber()) && !TextUtils.isEmpty(rebootResponse.getPackagePath())) {
                            Log.i(TAG, "Reboot checked success, unregistering rom... " );
                            Repository.getInstance().unregisterRom();
                        }
                    }

                    @Override
                    public void onError(com.brimevia.services.newapiretrofit.models.Error error) {
                        // On error the registered ROM is dropped as well, so a failed check also
                        // clears the registration.
                        Log.e(TAG, "An error occurred, unregistering rom... ");
                        Repository.getInstance().unregisterRom();
                    }
                });
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Any other action, or none, gets null, so such a bind yields no interface.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(ACTION_OTA)) {
                Log.i(TAG, "onBind action: " + intent.getAction());
                return otaBinder;
            }
        }
        return null;
    }



}
