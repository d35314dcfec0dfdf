package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.devicecontrol.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        TestHost.newProcess();
        TestHost.presentBoxAndroidVersion();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void screenOffCancelsTheSleepTimerAndItsAlarmTurnsTheTvOff() {
        SleepTimerService.set(app, 60_000);
        assertTrue(sent("SLEEP_TIMER_SET"));
        assertEquals(1, alarms.getScheduledAlarms().size());

        Robolectric.buildService(DeviceControlService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("SLEEP_TIMER_CANCELED"));
        assertEquals(0, alarms.getScheduledAlarms().size());

        SleepTimerService.set(app, 60_000);
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent fired = shadowOf(app).getNextStartedService();
        assertEquals(SleepTimerService.class.getName(), fired.getComponent().getClassName());
        Robolectric.buildService(SleepTimerService.class, fired).create().startCommand(0, 1);
        TestHost.await("TURN_OFF_TV", () -> sent("TURN_OFF_TV"));
    }

    private boolean sent(String action) {
        // a copy: the app's other threads may be sending broadcasts meanwhile
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if (intent != null && ("com.android.devicecontrol.action." + action).equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
