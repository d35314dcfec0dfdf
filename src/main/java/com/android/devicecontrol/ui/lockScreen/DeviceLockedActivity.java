package com.android.devicecontrol.ui.lockScreen;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.android.devicecontrol.ui.SingleFragmentActivity;

/**
 * This activity holds the lock-screen that appears over all screen when the device is locked
 * either automatically or manually and there is no way to interact with it till it get
 * unlocked again.
 */
public class DeviceLockedActivity extends SingleFragmentActivity {

    private static final String TAG = "DeviceLocked";

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, DeviceLockedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        return DeviceLockedFragment.newInstance();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("key", "" + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
