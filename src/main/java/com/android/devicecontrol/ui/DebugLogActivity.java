/*
 * Shows the debug log file in a scrolling text view and rereads it every five seconds while the
 * activity exists. onCreate binds the view, onResume starts the polling runnable on a main-thread
 * handler, and onDestroy clears every queued callback.
 */
package com.android.devicecontrol.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.widgets.CustomFontTextView;
import com.android.devicecontrol.utils.Log;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Activity to display debug log.
 */
public class DebugLogActivity extends FullScreenActivity {

    private static final String TAG = "DebugLog";

    private CustomFontTextView mLogTv;

    private final Handler mHandler = new Handler();
    /**
     * Reposts itself at the end of each run, even after a read failure, so polling continues until
     * the handler queue is cleared.
     */
    private final Runnable mShowLogRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                List<String> debugLog = FileUtils.readLines(Log.DEBUG_LOG, "UTF-8");

                // An empty file leaves the previously shown text in place.
                if (debugLog != null && !debugLog.isEmpty()) {
                    String logStr = "";
                    for (String line : debugLog) {
                        logStr += line + "\n";
                    }
                    mLogTv.setText(logStr);

                    // Scroll to the end of the log
                    int offsetY = mLogTv.getLineCount() * mLogTv.getLineHeight()
                            - (mLogTv.getBottom() - mLogTv.getTop());
                    // Example: 100 lines of 20 px in a 600 px view gives 1400, putting the last
                    // line at the bottom; text that fits gives a negative value, so it scrolls to
                    // the top.
                    if (offsetY > 0) {
                        mLogTv.scrollTo(0, offsetY);
                    } else {
                        mLogTv.scrollTo(0, 0);
                    }
                }
            } catch (IOException e) {
                Log.v(TAG, "Cannot get debug log", e);
            }
            mHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_log);

        mLogTv = findViewById(R.id.debug_log);
        mLogTv.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Dropping any pending copy first keeps repeated resumes from starting a second polling
        // loop.
        mHandler.removeCallbacks(mShowLogRunnable);
        mHandler.post(mShowLogRunnable);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so the runnable never touches
        // the destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
