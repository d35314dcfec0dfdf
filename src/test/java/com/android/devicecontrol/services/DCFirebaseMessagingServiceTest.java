package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.server.IServerConnection;
import com.android.devicecontrol.server.socketio.SocketIoServerConnectionImpl;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.SocketIoStandIn;

@RunWith(RobolectricTestRunner.class)
public class DCFirebaseMessagingServiceTest {

    private Application app;
    private SocketIoStandIn socketIo;
    private ServiceController<DeviceControlService> service;

    @Before
    public void setUp() {
        TestHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        socketIo = SocketIoStandIn.start();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        socketIo.stop();
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void messagesAreCarriedOutByDeviceControlService() {
        DCFirebaseMessagingService messaging = Robolectric.buildService(DCFirebaseMessagingService.class).create().get();

        // a "data" JSON: open the socket
        Map<String, String> open = new HashMap<>();
        open.put("data", "{\"device_id\":\"d-1\",\"remote_action_type\":25,\"remote_action\":40,\"remote_session_id\":\"s-1\"}");
        messaging.onMessageReceived(new RemoteMessage(open));
        service = Robolectric.buildService(DeviceControlService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        TestHost.networkAvailable(app);
        TestHost.await("the socket connection", () -> socketIo.connectedClients() == 1
                && SocketIoServerConnectionImpl.getSocketConnectionStatus() == IServerConnection.STATUS_OPEN);

        // flat keys: reboot, answered on the socket
        Map<String, String> reboot = new HashMap<>();
        reboot.put("device_id", "d-1");
        reboot.put("remote_action_type", "2");
        reboot.put("remote_action", "41");
        messaging.onMessageReceived(new RemoteMessage(reboot));
        service.withIntent(TestHost.nextStartedService(app, DeviceControlService.class)).startCommand(0, 2);
        TestHost.await("the response", () -> !socketIo.received(SocketIoStandIn.RESPONSE).isEmpty());
        assertEquals("41", socketIo.received(SocketIoStandIn.RESPONSE).get(0).get("remote_action"));
        assertEquals(1, shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getTimesRebooted());
    }
}
