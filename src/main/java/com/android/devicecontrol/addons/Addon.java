package com.android.devicecontrol.addons;

import android.os.Handler;
import android.os.Looper;

import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;

/**
 * Base class of the features DeviceControlService runs (apps, device lock...).
 */
public abstract class Addon {

    protected DeviceControlServiceCallback mCallback;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public Addon(DeviceControlServiceCallback callback) {
        mCallback = callback;
    }

    /**
     * Starts the addon (registers its receivers...).
     *
     * @return This addon
     */
    public abstract Addon init();

    /**
     * Stops the addon and releases what {@link #init()} took.
     */
    public abstract void destroy();
}
