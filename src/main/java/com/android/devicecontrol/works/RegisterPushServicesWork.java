package com.android.devicecontrol.works;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.model.ConnectionInfo;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brimevia.services.newapiretrofit.models.ErrorFailure;
import com.brimevia.services.newapiretrofit.models.PushyData;
import com.brimevia.services.utils.Log;
import com.brimevia.services.utils.PreferenceUtils;

import java.util.concurrent.TimeUnit;

import me.pushy.sdk.Pushy;
import me.pushy.sdk.model.PushyDeviceCredentials;
import me.pushy.sdk.util.exceptions.PushyException;

public class RegisterPushServicesWork extends Worker implements IRepositoryResponse {

    public final static String TAG = "RegisterPushServicesWork";
    private final static String EXTRA_PLATFORM_NAME = "extra_platform_name";
    private final static int TOKEN_REGISTER_SERVICE_FAILED = 0x02;
    private String platform;

    public RegisterPushServicesWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void enqueueRequest(String platformName, int delay) {
        Data data = new Data.Builder().putString(EXTRA_PLATFORM_NAME, platformName).build();

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(RegisterPushServicesWork.class)
                .setConstraints(constraints)
                .setInputData(data)
                .setInitialDelay(delay, TimeUnit.MINUTES)
                .build();

        WorkManager.getInstance(DeviceControl.getInstance())
                .enqueueUniqueWork(
                        RegisterPushServicesWork.TAG,
                        ExistingWorkPolicy.REPLACE, //Existing work policy
                        oneTimeWorkRequest //work request
                );
    }

    @NonNull
    @Override
    public Result doWork() {

        platform = getInputData().getString(EXTRA_PLATFORM_NAME);

        Log.i(TAG, "Platform: " + platform);

        if (platform.equalsIgnoreCase("pushy")) {
            registerPushy();
        } else if (platform.equalsIgnoreCase("Firebase")) {
            setupFirebase();
        }

        return Result.success();
    }

    private void processErrorResponse(String errorData, String tokenPlatform, int status) {

        Log.e(TAG, errorData);

        ErrorFailure failure = new ErrorFailure();
        failure.setErrorCode(status);
        failure.setErrorData(errorData);

        Repository.getInstance().saveConnection(ConnectionInfo.PUSH, -1);
        Repository.getInstance().sendPushFailure(failure);

        Log.i(TAG, "Sending open socket command...");
        PreferenceUtils.saveBoolean(DeviceControl.getInstance(), "PREF_KEEP_OPEN", true);
        Utils.sendOpenSocketCommand(DeviceControl.getInstance(),false);

        enqueueRequest(tokenPlatform, 20);
    }

    private void registerPushy() {

        if (!Pushy.isRegistered(DeviceControl.getInstance())) {
            try {
                //assign a unique token to this device
                String deviceToken = Pushy.register(getApplicationContext());

                com.android.devicecontrol.utils.Log.i(TAG, "Pushy token: " + deviceToken);
                // Send it to our API
                PushyData pushyData = new PushyData();
                pushyData.setNotificationId(deviceToken);

                Repository.getInstance().putPushyData(pushyData, this);
            } catch (PushyException exc) {
                processErrorResponse("Error in registering pushy: " + exc.getMessage(), platform, TOKEN_REGISTER_SERVICE_FAILED);
                return;
            }
        } else {
            //get saved token
            PushyDeviceCredentials deviceCredentials = Pushy.getDeviceCredentials(getApplicationContext());
            String savedToken = deviceCredentials.token;

            Log.i(TAG, "Pushy already registered, token: " + savedToken);
            PushyData pushyData = new PushyData();
            pushyData.setNotificationId(savedToken);

            Repository.getInstance().putPushyData(pushyData, this);
        }

        Pushy.listen(DeviceControl.getInstance());
    }

    private void setupFirebase() {
        FirebaseApp.initializeApp(DeviceControl.getInstance());

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String savedToken = task.getResult();
                        Log.i(TAG, "Firebase token: " + savedToken);

                        PushyData pushyData = new PushyData();
                        pushyData.setNotificationId(savedToken);

                        Repository.getInstance().putPushyData(pushyData, RegisterPushServicesWork.this);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exc) {
                processErrorResponse("Failed in firebase register: " + exc.getMessage(), platform, TOKEN_REGISTER_SERVICE_FAILED);
            }
        });
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onError(com.brimevia.services.newapiretrofit.models.Error error) {
        processErrorResponse(error != null ? "Error in getting token from service: " + error.toString() : "Error in push API", platform, TOKEN_REGISTER_SERVICE_FAILED);
    }

}
