package com.android.devicecontrol.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.model.DeviceStatusRequestId;

public class SendStatusReceiver extends BaseReceiver {

    private static final String TAG = "SendStatusReceiver";
    private DeviceControlServiceCallback callback;

    public SendStatusReceiver(DeviceControlServiceCallback callback, Handler handler) {
        super(callback, "com.android.devicecontrol.PRIVATE", handler, "SEND_DEVICE_STATUS_PERIODIC", "CHANGE_LOCK_STATUS");
        this.callback = callback;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction() != null && intent.getAction().equals("SEND_DEVICE_STATUS_PERIODIC")){
                Log.i(TAG, "received action: " + intent.getAction());
                callback.sendDeviceStatus(DeviceStatusRequestId.AUTOMATIC_POLLING, intent.getBooleanExtra("EXTRA_LOAD_FROM_PREF", false));
            }

            //check to see if it is time to change lock status
            else if(intent.getAction() != null && intent.getAction().equals("CHANGE_LOCK_STATUS")){
                callback.lockUnlockDevice(null, false, false);
            }

        }
    };


    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        return receiver;
    }
}
