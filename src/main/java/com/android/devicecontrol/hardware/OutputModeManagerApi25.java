package com.android.devicecontrol.hardware;

import android.content.Context;

/**
 * {@link IDroidlogic} for Android 7.1: same droidlogic OutputModeManager calls as {@link OutputModeManagerApi26}.
 */
public class OutputModeManagerApi25 extends OutputModeManagerApi26 {

    public OutputModeManagerApi25(Context context) {
        super(context);
    }
}
