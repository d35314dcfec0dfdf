package com.android.devicecontrol.ui.lockScreen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.Preferences;

/**
 * Controller for {@link DeviceLockedFragment}
 */
public final class DeviceLockedController {

    private static final String TAG = "DeviceLockedController";

    private DeviceLockedFragment mFragment;
    private static final int RESTART_ACTIVITY_DELAY = 2000;
    private final Handler mHandler = new Handler();

    public void onAttach(DeviceLockedFragment fragment) {
        Log.d(TAG, "[onAttach] Attached to UI");
        if (Preferences.getBooleanPreference("sys.deviceLocked", false)) {
            mFragment = fragment;
            mFragment.getActivity().sendBroadcast(
                    new Intent("com.android.devicecontrol.action.STOP_DREAMING"),
                    "com.android.devicecontrol.PRIVATE");
        } else {
            fragment.getActivity().finish();
        }
    }

    public void onDetach() {
        Log.d(TAG, "[onDetach] Detached from UI");
        if (Preferences.getBooleanPreference("sys.deviceLocked", false)) {
            // Restart the activity after 2 seconds.
            // The Fragment is going to be recreated when that happens.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "[onDetach] Restarting the activity");
                    Context context = DeviceControl.getInstance();
                    context.startActivity(DeviceLockedActivity.newIntent(context));
                }
            }, RESTART_ACTIVITY_DELAY);
        }
        mFragment = null;
    }
}
