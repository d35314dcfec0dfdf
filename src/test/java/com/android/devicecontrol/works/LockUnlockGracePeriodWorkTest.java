package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.addons.DeviceLock;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.ui.lockScreen.DeviceLockedActivity;
import com.android.devicecontrol.utils.Preferences;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LockUnlockGracePeriodWorkTest {

    private final BackendStandIn backend = TestHost.backend();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<DeviceControlService> service;

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @After
    public void tearDown() {
        backend.state().addProperty("handshakeFails", false);
        backend.state().add("handshakeFailure", failure(false, 0));
        RxJavaPlugins.reset();
        service.destroy();
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void failingHandshakeLocksAfterTheGracePeriodAndALaterOneUnlocks() throws Exception {
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
        // The handshakes answer on the thread that runs the work
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The agent service runs, and the host lists it as running
        service = Robolectric.buildService(DeviceControlService.class).create();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DeviceControlService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        backend.state().addProperty("handshakeFails", true);
        backend.state().add("handshakeFailure", failure(true, 2));

        // The boot handshake fails, and so does its retry
        WorkUtils.enqueueRequest("HandshakeWork", HandshakeWork.class);
        runWhenDue("HandshakeWork", TimeUnit.MINUTES.toMillis(30));
        runWhenDue("LUGracePeriodWork", TimeUnit.DAYS.toMillis(2));

        service.withIntent(TestHost.nextStartedService(app, DeviceControlService.class)).startCommand(0, 1);
        assertEquals(1, Preferences.getIntPreference("locked", 0));
        Intent lockScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceLockedActivity.class.getName(), lockScreen.getComponent().getClassName());
        Robolectric.buildActivity(DeviceLockedActivity.class, lockScreen).setup();

        // The next handshake succeeds
        backend.state().addProperty("handshakeFails", false);
        runWhenDue("HandshakeWork", TimeUnit.MINUTES.toMillis(30));

        Intent unlock = TestHost.nextStartedService(app, DeviceControlService.class);
        assertEquals(false, unlock.getBooleanExtra(DeviceControlService.EXTRA_LOCK_UNLOCK, true));
        service.withIntent(unlock).startCommand(0, 2);
        assertEquals(0, Preferences.getIntPreference("locked", 1));
        assertEquals(false, Preferences.getBooleanPreference(DeviceLock.PROP_DEVICE_LOCKED, true));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Runs the named work as the system does once its delay is over; the delay must be the expected one. */
    private void runWhenDue(String name, long delayMillis) throws Exception {
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        assertEquals(delayMillis, workManager.getWorkDatabase().workSpecDao().getWorkSpec(work.getId().toString()).initialDelay);
        workManager.startWork(work.getId().toString());
    }

    private static JsonObject failure(boolean lock, int gracePeriod) {
        JsonObject failure = new JsonObject();
        failure.addProperty("lock", lock);
        failure.addProperty("gracePeriod", gracePeriod);
        failure.addProperty("timeout", 30);
        return failure;
    }
}
