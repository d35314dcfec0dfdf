package com.android.devicecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.services.PreinstallService;
import com.android.devicecontrol.utils.Log;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugLogActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @Test
    public void showsTheAppsDebugLinesAndFollowsThem() {
        Application app = RuntimeEnvironment.getApplication();
        Log.DEBUG_LOG.delete();
        // the app's debug line, as at boot
        PreinstallService.runService(app);
        // as adb opens it
        Intent intent = new Intent("com.android.devicecontrol.action.DEBUG_LOG");
        assertEquals(DebugLogActivity.class.getName(), app.getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        DebugLogActivity activity = Robolectric.buildActivity(DebugLogActivity.class, intent).setup().get();
        TextView log = activity.findViewById(R.id.debug_log);
        String shown = log.getText().toString();
        assertTrue(shown, shown.contains("[PreinstallService] Starting service\n"));

        TestHost.runStartedService(app, PreinstallService.class);
        TestHost.await("the service's debug line", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return log.getText().toString().contains("[PreinstallService] The property");
        });
    }
}
