package com.android.devicecontrol.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.services.DeviceControlService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HdmiCecControlReceiverTest {

    private static final String PRIVATE = "com.android.devicecontrol.PRIVATE";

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
    public void cecBroadcastsSetTheBoxCecSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver settings = app.getContentResolver();
        Robolectric.buildService(DeviceControlService.class).create();

        app.sendBroadcast(new Intent("com.android.devicecontrol.action.TURN_ON_HDMI_CEC")
                .putExtra("com.android.devicecontrol.extra.ONE_KEY_POWER_OFF", false), PRIVATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Settings.Global.getInt(settings, "hdmi_control_enabled", -1));
        assertEquals(0, Settings.Global.getInt(settings, "hdmi_control_auto_device_off_enabled", -1));
        assertEquals(1, Settings.Global.getInt(settings, "hdmi_control_auto_wakeup_enabled", -1));

        app.sendBroadcast(new Intent("com.android.devicecontrol.action.TURN_OFF_HDMI_CEC"), PRIVATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Settings.Global.getInt(settings, "hdmi_control_enabled", -1));
    }
}
