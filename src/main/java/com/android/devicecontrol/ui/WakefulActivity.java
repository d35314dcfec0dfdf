package com.android.devicecontrol.ui;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A full screen {@link android.app.Activity} which keeps the screen on while it is shown
 */
public abstract class WakefulActivity extends FullScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
