package com.android.devicecontrol.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DisplayStatusReceiverTest {

    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() {
        TestHost.newProcess();
        backend = TestHost.backend();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    /** Real-time display status is on, yet the code sends no status on display changes: screen-on checks the lock. */
    @Test
    public void screenOffAndOnCheckTheLockWithoutSendingStatus() {
        Repository.getInstance().handShake(null, Schedulers.single());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        assertTrue(app.getResources().getBoolean(R.bool.send_real_time_display_status));
        Robolectric.buildService(DeviceControlService.class).create();
        int locks = backend.received("lock").size();
        int statuses = backend.received("status/set").size();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));

        TestHost.await("the lock check", () -> backend.received("lock").size() == locks + 1);
        assertEquals(statuses, backend.received("status/set").size());
    }
}
