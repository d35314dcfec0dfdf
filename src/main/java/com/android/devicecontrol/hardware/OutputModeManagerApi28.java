/*
 * Wraps a vendor OutputModeManager class through reflection to read and set the display output
 * mode, like the API 26 variant except in how failures are handled. If the reflected manager
 * cannot be created, the constructor only logs, leaving mReflectedOutputModeManager null. Every
 * later call then throws NullPointerException inside its try block. As a result,
 * setDefaultResolution only prints a stack trace, and getCurrentResolution returns
 * Utils.getDisplayResolution() instead.
 */
package com.android.devicecontrol.hardware;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.devicecontrol.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class OutputModeManagerApi28 extends BaseOutputModeManager {
    private static final String TAG = "OutputModeManagerApi28";

    /**
     * Null when construction failed; each reflective call below dereferences it inside a try block
     * for that reason.
     */
    private Object mReflectedOutputModeManager;
    /**
     * Resolved lazily and then cached, so the getMethod lookup runs at most once per instance once
     * it succeeds.
     */
    private Method mSetBestMode;
    private Method mGetBestMatchResolution;
    private Method mGetCurrentOutputMode;

    public OutputModeManagerApi28(Context context) {
        super(context);

        try {
            Class<?> outputModeManagerClass = Class.forName("com.droidlogic.app.OutputModeManager");
            Constructor<?> outputModeManagerConstructor = outputModeManagerClass.getConstructor(
                    Context.class);
            mReflectedOutputModeManager = outputModeManagerConstructor.newInstance(context);
        } catch (Exception e) {
            // Construction continues with a null manager.
            Log.i(TAG, "OutputModeManager is not supported");
        }
    }

    @Override
    public void setDefaultResolution() {
        String resolution = getPreferredResolution();
        if (TextUtils.isEmpty(resolution)) {
            // For example, when the manager is missing, getPreferredResolution returns "", so
            // "720p60hz" is chosen here.
            resolution = "720p60hz";
        }

        try {
            if (mSetBestMode == null) {
                mSetBestMode = mReflectedOutputModeManager.getClass().getMethod("setBestMode",
                        String.class);
            }
            mSetBestMode.invoke(mReflectedOutputModeManager, resolution);
        } catch (Exception e) {
            // The lookup or invoke failing, including the null-manager case, only prints the
            // error.
            e.printStackTrace();
        }
    }

    private String getPreferredResolution() {
        String resolution = "";

        try {
            if (mGetBestMatchResolution == null) {
                mGetBestMatchResolution = mReflectedOutputModeManager.getClass().getMethod(
                        "getBestMatchResolution");
            }
            resolution = (String) mGetBestMatchResolution.invoke(mReflectedOutputModeManager);
        } catch (Exception e) {
            // Fall back to an empty resolution
        }

        // Returns "" whenever the lookup, the invoke or the String cast fails.
        return resolution;
    }

    @Override
    public String getCurrentResolution() {
        String resolution = "";

        try {
            if (mGetCurrentOutputMode == null) {
                mGetCurrentOutputMode = mReflectedOutputModeManager.getClass().getMethod(
                        "getCurrentOutputMode");
            }
            resolution = (String) mGetCurrentOutputMode.invoke(mReflectedOutputModeManager);
        } catch (Exception e) {
            // Any failure, including a missing manager, falls back to the utility's reading of the
            // display resolution.
            resolution = Utils.getDisplayResolution();
        }

        return resolution;
    }

    @Override
    public void forceHdmiRgbColorspace(boolean limitedMode) {
    }
}
