package com.android.devicecontrol.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.services.DeviceControlService;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RebootReceiverTest {

    @Before
    public void setUp() {
        TestHost.newProcess();
        TestHost.presentBoxAndroidVersion();
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void rebootBroadcastRebootsIntoRecovery() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DeviceControlService.class).create();

        app.sendBroadcast(new Intent("com.android.devicecontrol.action.REBOOT")
                .putExtra("com.android.devicecontrol.extra.REBOOT_RECOVERY", true), "com.android.devicecontrol.PRIVATE");
        shadowOf(Looper.getMainLooper()).idle();

        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        assertEquals(Collections.singletonList("recovery"), shadowOf(power).getRebootReasons());
    }
}
