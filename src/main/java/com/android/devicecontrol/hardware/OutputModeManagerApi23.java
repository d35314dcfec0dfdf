package com.android.devicecontrol.hardware;

import android.content.Context;

/**
 * {@link IDroidlogic} for Android 6.0: same droidlogic OutputModeManager calls as {@link OutputModeManagerApi26}.
 */
public class OutputModeManagerApi23 extends OutputModeManagerApi26 {

    public OutputModeManagerApi23(Context context) {
        super(context);
    }
}
