package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.Repository;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.Getprop.class, instrumentedPackages = "com.brimevia.services.utils")
public class DeviceControlUpdateWorkTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        TestHost.newProcess();
        backend = TestHost.backend();
        Application app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void appAndRomVersionsReachTheBackend() {
        int reports = backend.received("devicerom/set").size();

        DeviceControlUpdateWork.enqueueRequest(0);

        TestHost.await("the version report", () -> backend.received("devicerom/set").size() > reports);
        String app = backend.received("devicecontrol/set").get(reports);
        assertTrue(app, app.contains("\"version\":\"2.0.72.1\"") && app.contains("\"packageName\":\"com.brimevia.devicecontrol\""));
        assertTrue(app, app.contains("\"buildNumber\":\"" + Build.DISPLAY + "\""));
        assertEquals(app, backend.received("devicerom/set").get(reports));
    }
}
