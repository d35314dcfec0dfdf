package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.ui.lockScreen.DeviceLockedActivity;
import com.android.devicecontrol.utils.Preferences;
import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class CheckLockStatusWorkTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private final BackendStandIn backend = TestHost.backend();
    private ServiceController<DeviceControlService> service;
    private ActivityController<DeviceLockedActivity> lockScreen;

    @After
    public void tearDown() {
        backend.state().add("lock", lock(false));
        lockScreen.pause().stop().destroy();
        service.destroy();
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void lockCheckLocksTheBoxAndScreenOnUnlocksIt() {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        service = Robolectric.buildService(DeviceControlService.class).create();
        int asked = backend.received("lock").size();
        backend.state().add("lock", lock(true));

        // The periodic lock check, as HelpSyncWork schedules it
        WorkUtils.enqueuePeriodicRequest(CheckLockStatusWork.TAG, CheckLockStatusWork.class, 60, TimeUnit.MINUTES);

        TestHost.await("the lock screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(asked + 1, backend.received("lock").size());
        assertEquals(1, Preferences.getIntPreference("locked", 0));
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "key_events_disabled", 0));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceLockedActivity.class.getName(), started.getComponent().getClassName());

        // The lock screen shows; the server unlocks the box and the screen turns on
        lockScreen = Robolectric.buildActivity(DeviceLockedActivity.class, started).setup();
        backend.state().add("lock", lock(false));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));

        TestHost.await("going home", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, Preferences.getIntPreference("locked", 1));
        assertEquals(0, Settings.Global.getInt(app.getContentResolver(), "key_events_disabled", 1));
    }

    private static JsonObject lock(boolean locked) {
        JsonObject lock = new JsonObject();
        lock.addProperty("isLocked", locked);
        return lock;
    }
}
