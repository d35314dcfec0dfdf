package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.Repository;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HelpSyncWorkTest {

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
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void syncSavesTheBootstrapAndSchedulesTheWorks() {
        // as HandshakeWork schedules it; the work waits 20 s for its answer
        WorkUtils.enqueuePeriodicRequest(HelpSyncWork.TAG, HelpSyncWork.class, 1, TimeUnit.HOURS);

        TestHost.await("the push registration", () -> !works(RegisterPushServicesWork.TAG).isEmpty());
        assertNotNull(PreferenceUtils.getFromPreferences(app, "PREF_BOOTSTRAP", BootstrapData.class));
        for (String name : new String[]{"AppsUpdateWork", AppsConfigsWork.TAG, "SelfUpdateWork", GetStatusInfoWork.TAG,
                CheckLockStatusWork.TAG, "StoreChannelsWork", "DeviceControlUpdateWork"}) {
            assertFalse(name, works(name).isEmpty());
            assertNotEquals(name, WorkInfo.State.CANCELLED, works(name).get(0).getState());
        }
    }

    @Test
    public void noAppsIntervalCancelsTheSelfUpdateAndAppConfigs() {
        JsonObject apps = backend.state().getAsJsonObject("bootstrap").getAsJsonObject("configs").getAsJsonObject("apps");
        apps.addProperty("interval", 0);
        try {
            WorkUtils.enqueueDelayedRequest("SelfUpdateWork", SelfUpdateWork.class, 60, TimeUnit.MINUTES);
            WorkUtils.enqueueDelayedRequest(AppsConfigsWork.TAG, AppsConfigsWork.class, 60, TimeUnit.MINUTES);

            WorkUtils.enqueuePeriodicRequest(HelpSyncWork.TAG, HelpSyncWork.class, 1, TimeUnit.HOURS);

            TestHost.await("the push registration", () -> !works(RegisterPushServicesWork.TAG).isEmpty());
            assertEquals(WorkInfo.State.CANCELLED, works("SelfUpdateWork").get(0).getState());
            assertEquals(WorkInfo.State.CANCELLED, works(AppsConfigsWork.TAG).get(0).getState());
        } finally {
            apps.addProperty("interval", 60);
        }
    }

    private List<WorkInfo> works(String name) {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
