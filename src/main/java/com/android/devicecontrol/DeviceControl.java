package com.android.devicecontrol;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.utils.Log;

/**
 * The application: the context that the app's classes reach through {@link #getInstance()}.
 */
public class DeviceControl extends Application implements Configuration.Provider {

    private static final String TAG = "DeviceControl";

    private static DeviceControl sInstance;

    public static DeviceControl getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        // Set before anything reads it (utils.Log reads it in its static initialiser)
        sInstance = this;
        super.onCreate();
        Log.i(TAG, "Device Control " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ") started");
        startService(DeviceControlService.newIntent(this));
    }

    /**
     * WorkManager is initialised on demand with this configuration (no library manifest is merged,
     * so its initialisation provider is not there).
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Analytics is not part of this build: the event is logged.
     */
    public void addEventToFirebase(String event, Bundle bundle) {
        Log.i(TAG, "[event] " + event + ": " + bundle);
    }
}
