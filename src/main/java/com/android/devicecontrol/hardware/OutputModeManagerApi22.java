package com.android.devicecontrol.hardware;

import android.content.Context;

/**
 * {@link IDroidlogic} for Android 5.1: same droidlogic OutputModeManager calls as {@link OutputModeManagerApi26}.
 */
public class OutputModeManagerApi22 extends OutputModeManagerApi26 {

    public OutputModeManagerApi22(Context context) {
        super(context);
    }
}
