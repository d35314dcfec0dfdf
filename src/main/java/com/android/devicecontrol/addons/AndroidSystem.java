package com.android.devicecontrol.addons;

import android.content.Context;
import android.media.AudioManager;

import com.android.devicecontrol.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Access to the Android system: shell commands, audio.
 */
public class AndroidSystem {
    private static final String TAG = "AndroidSystem";

    private final Context mContext;

    public AndroidSystem(Context context) {
        mContext = context;
    }

    /**
     * Runs a command and waits for it to end.
     *
     * @param command The command line
     * @return The lines the command printed on its standard output (empty if it could not run)
     */
    public List<String> executeSystemCommand(String command) {
        List<String> lines = new ArrayList<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            }
            process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "Cannot run " + command, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return lines;
    }

    /**
     * @return The current media volume, or -1 if unknown
     */
    public int getCurrentVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
