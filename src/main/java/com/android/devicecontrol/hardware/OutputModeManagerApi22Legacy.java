package com.android.devicecontrol.hardware;

import android.content.Context;

/**
 * {@link IDroidlogic} for Android 5.1 on the legacy boards (n200C, m201): same droidlogic OutputModeManager calls as {@link OutputModeManagerApi26}.
 */
public class OutputModeManagerApi22Legacy extends OutputModeManagerApi26 {

    public OutputModeManagerApi22Legacy(Context context) {
        super(context);
    }
}
