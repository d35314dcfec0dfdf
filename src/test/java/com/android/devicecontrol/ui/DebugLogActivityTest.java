package com.android.devicecontrol.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.utils.Log;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.apache.commons.io.FileUtils;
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
    public void showsTheDebugLogAndFollowsIt() throws Exception {
        FileUtils.writeStringToFile(Log.DEBUG_LOG, "first line\n", StandardCharsets.UTF_8);
        // as adb opens it
        Intent intent = new Intent("com.android.devicecontrol.action.DEBUG_LOG");
        assertEquals(DebugLogActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        DebugLogActivity activity = Robolectric.buildActivity(DebugLogActivity.class, intent).setup().get();
        TextView log = activity.findViewById(R.id.debug_log);
        assertEquals("first line\n", log.getText().toString());

        FileUtils.writeStringToFile(Log.DEBUG_LOG, "second line\n", StandardCharsets.UTF_8, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("first line\nsecond line\n", log.getText().toString());
    }
}
