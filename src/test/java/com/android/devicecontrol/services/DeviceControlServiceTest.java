package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.addons.DeviceLock;
import com.android.devicecontrol.ui.lockScreen.DeviceLockedActivity;
import com.android.devicecontrol.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlServiceTest {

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
    public void gracePeriodIntentLocksTheBox() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DeviceControlService.class);
        intent.setAction("LOCK_UNLOCK_GRACE_PERIOD");
        intent.putExtra("EXTRA_LOCK_UNLOCK", true);

        Robolectric.buildService(DeviceControlService.class, intent).create().startCommand(0, 1);

        assertTrue(Preferences.getBooleanPreference(DeviceLock.PROP_DEVICE_LOCKED, false));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceLockedActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void statusActionIsTakenFromTheAppButNotFromAnotherApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        Robolectric.buildService(DeviceControlService.class).create();

        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("SEND_DEVICE_STATUS_PERIODIC"));
        app.sendBroadcast(new Intent("SEND_DEVICE_STATUS_PERIODIC"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowLog.getLogsForTag("SendStatusReceiver").size());
    }
}
