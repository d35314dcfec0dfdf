package com.android.devicecontrol.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.services.GetStatusInfoService;
import com.android.devicecontrol.works.HelpSyncWork;
import com.android.devicecontrol.works.WorkUtils;
import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.newapiretrofit.responses.NewResponse;
import com.brimevia.services.utils.PreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() {
        TestHost.newProcess();
        backend = TestHost.backend();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
    }

    @After
    public void tearDown() {
        backend.state().addProperty("handshakeFails", false);
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void bootHandshakeSavesTheTokensAndSchedulesTheHourlySync() {
        int handshakes = backend.received("handshake").size();

        TestHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        TestHost.await("the hourly sync", () -> !works(HelpSyncWork.TAG).isEmpty());
        assertEquals(handshakes + 1, backend.received("handshake").size());
        NewResponse<Data> saved = PreferenceUtils.getFromPreferences(app, "PREF_HANDSHAKE",
                new TypeToken<NewResponse<Data>>() { }.getType());
        assertFalse(saved.data.getAccessToken().isEmpty());
        assertFalse(saved.data.getRefreshToken().isEmpty());
        assertEquals(1, Repository.getInstance().getConnectionInfo().getBackendConnection());
        // the sync's work waits 20 s for its answer: let it end
        awaitLong("the sync's works", () -> !works("RegisterPushServicesWork").isEmpty()
                && works(HelpSyncWork.TAG).get(0).getState() == WorkInfo.State.ENQUEUED
                && Repository.getInstance().loadOfflineAppsConfigs() != null);
    }

    @Test
    public void refusedHandshakeCancelsTheWorksAndSchedulesTheLockAndTheNextHandshake() throws Exception {
        JsonObject failure = new JsonObject();
        failure.addProperty("lock", true);
        failure.addProperty("gracePeriod", 2);
        failure.addProperty("timeout", 15);
        JsonObject before = backend.state().get("handshakeFailure").getAsJsonObject();
        backend.state().add("handshakeFailure", failure);
        backend.state().addProperty("handshakeFails", true);
        try {
            WorkUtils.enqueueDelayedRequest(HelpSyncWork.TAG, HelpSyncWork.class, 60, TimeUnit.MINUTES);

            TestHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

            TestHost.await("the grace-period lock and the next handshake", () -> !works("LUGracePeriodWork").isEmpty()
                    && works("HandshakeWork").stream().anyMatch(work -> work.getState() == WorkInfo.State.ENQUEUED));
            assertEquals(WorkInfo.State.CANCELLED, works(HelpSyncWork.TAG).get(0).getState());
            assertEquals(TimeUnit.DAYS.toMillis(2), initialDelay("LUGracePeriodWork"));
            assertEquals(TimeUnit.MINUTES.toMillis(15), initialDelay("HandshakeWork"));
        } finally {
            backend.state().add("handshakeFailure", before);
        }
    }

    /** With remote assistance async and push registered, only the Application's start runs the agent service. */
    @Test
    public void agentStartedWithTheAppTakesThePeriodicLockCheckAndStatusReport() {
        JsonObject remote = backend.state().getAsJsonObject("bootstrap").getAsJsonObject("configs")
                .getAsJsonObject("remote");
        remote.addProperty("async", true);
        try {
            int locks = backend.received("lock").size();
            int statuses = backend.received("status/set").size();
            // the agent service, as the Application started it
            assertNotNull(TestHost.agentStart);
            Robolectric.buildService(DeviceControlService.class, TestHost.agentStart).create().startCommand(0, 1);

            TestHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

            Intent[] status = new Intent[1];
            // the works follow the sync's, which waits 20 s for its answer
            awaitLong("the status report's service", () ->
                    (status[0] = TestHost.nextStartedService(app, GetStatusInfoService.class)) != null);
            Robolectric.buildService(GetStatusInfoService.class, status[0]).create().startCommand(0, 1);
            TestHost.discoverBluetoothDevices(app);
            TestHost.await("the lock check and the status report", () -> backend.received("lock").size() > locks
                    && backend.received("status/set").size() > statuses);
        } finally {
            remote.addProperty("async", false);
        }
    }

    @Test
    public void refusedHandshakeWithTheLockButNoGracePeriodSchedulesTheNextHandshake() {
        JsonObject failure = new JsonObject();
        failure.addProperty("lock", true);
        failure.addProperty("timeout", 15);
        JsonObject before = backend.state().get("handshakeFailure").getAsJsonObject();
        backend.state().add("handshakeFailure", failure);
        backend.state().addProperty("handshakeFails", true);
        try {
            TestHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

            TestHost.await("the next handshake", () -> works("HandshakeWork").stream()
                    .anyMatch(work -> work.getState() == WorkInfo.State.ENQUEUED));
            assertEquals(TimeUnit.MINUTES.toMillis(15), initialDelay("HandshakeWork"));
            assertTrue(works("LUGracePeriodWork").isEmpty());
        } finally {
            backend.state().add("handshakeFailure", before);
        }
    }

    private List<WorkInfo> works(String name) {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Initial delay of the unique work's enqueued request. */
    private long initialDelay(String name) {
        for (WorkInfo info : works(name)) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                return WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                        .getWorkSpec(info.getId().toString()).initialDelay;
            }
        }
        throw new AssertionError("No enqueued " + name);
    }

    /** TestHost.await with room for a 20 s work. */
    private static void awaitLong(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            try {
                TestHost.await(what, condition);
                return;
            } catch (AssertionError stillWaiting) {
                // go on until the longer deadline
            }
        }
        TestHost.await(what, condition);
    }
}
