package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.model.RemotePushCommand;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.brimevia.services.utils.PreferenceUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonParser;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.BackendStandIn;
import standin.SocketIoStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterPushServicesWorkTest {

    private Application app;
    private BackendStandIn backend;
    private ServiceController<DeviceControlService> service;

    @Before
    public void setUp() {
        TestHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
        backend = TestHost.backend();
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void firebaseTokenIsSentToTheBackend() throws Exception {
        String platform = backend.state().getAsJsonObject("bootstrap").getAsJsonObject("configs")
                .getAsJsonObject("push").get("platform").getAsString();
        int sent = backend.received("push/set").size();

        RegisterPushServicesWork.enqueueRequest(platform, 0);

        TestHost.await("push/set", () -> backend.received("push/set").size() > sent);
        String body = backend.received("push/set").get(sent);
        assertTrue(body, body.contains(FirebaseMessaging.getInstance().getToken().getResult()));
        TestHost.await("the push state", () -> Repository.getInstance().getConnectionInfo() != null
                && Repository.getInstance().getConnectionInfo().getPushNotifications() == 1);
    }

    @Test
    public void pushyFailureIsReportedOpensTheSocketAndRetries() throws Exception {
        SocketIoStandIn socketIo = SocketIoStandIn.start();
        int reported = backend.received("failure/push").size();

        RegisterPushServicesWork.enqueueRequest("pushy", 0);

        TestHost.await("failure/push", () -> backend.received("failure/push").size() > reported);
        assertEquals(2, JsonParser.parseString(backend.received("failure/push").get(reported)).getAsJsonObject()
                .get("errorCode").getAsInt());
        assertEquals(-1, Repository.getInstance().getConnectionInfo().getPushNotifications());
        List<WorkInfo> retry = WorkManager.getInstance(app).getWorkInfosForUniqueWork(RegisterPushServicesWork.TAG).get();
        assertEquals(WorkInfo.State.ENQUEUED, retry.get(retry.size() - 1).getState());

        Intent open = shadowOf(app).getNextStartedService();
        assertEquals(25, ((RemotePushCommand) open.getParcelableExtra("EXTRA_RECEIVED_NOTIFICATION")).getActionType());
        assertTrue(PreferenceUtils.getBoolean(app, "PREF_KEEP_OPEN"));
        service = Robolectric.buildService(DeviceControlService.class, open).create().startCommand(0, 1);
        TestHost.networkAvailable(app);
        TestHost.await("the socket connection", () -> socketIo.connectedClients() == 1);
        service.destroy();
        service = null;
        socketIo.stop();
    }
}
