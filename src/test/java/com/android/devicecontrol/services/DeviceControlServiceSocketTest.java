package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.channels.rom.ChannelsDatabase;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.room.PersistedEvent;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.newapiretrofit.WBCRetroService2;

import io.reactivex.schedulers.Schedulers;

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

import standin.BackendStandIn;
import standin.SocketIoStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlServiceSocketTest {

    private Application app;
    private BackendStandIn backend;
    private SocketIoStandIn socketIo;
    private ServiceController<DeviceControlService> service;

    @Before
    public void setUp() {
        TestHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        backend = TestHost.backend();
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
    public void remoteCommandFromTheSocketIsCarriedOutAndAnswered() throws Exception {
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        Thread queue = new Thread(() -> ChannelsDatabase.getInstance(app).persistedEventDao()
                .addEvent(new PersistedEvent("e1", "device_event", "{\"name\":\"queued\"}")));
        queue.start();
        queue.join();
        socketIo.listen("device_event");

        Utils.sendOpenSocketCommand(app, false);
        service = Robolectric.buildService(DeviceControlService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        TestHost.networkAvailable(app);
        TestHost.await("the socket connection", () -> socketIo.connectedClients() == 1);
        Map<String, String> query = socketIo.connections().get(0);
        assertEquals(WBCRetroService2.getInstance(app).getHandshakeData().getAccessToken(), query.get("token"));
        assertEquals("0A1B2C3D4E5F6071", query.get("serial_number"));
        TestHost.await("the queued event", () -> socketIo.received("device_event").size() == 1);
        assertEquals("queued", socketIo.received("device_event").get(0).get("name"));

        Map<String, Object> command = new HashMap<>();
        command.put("remote_action_type", DeviceControlService.REMOTE_ACTION_REBOOT);
        command.put("remote_action", "ra-7");
        socketIo.sendCommand(command);
        TestHost.await("the response", () -> !socketIo.received(SocketIoStandIn.RESPONSE).isEmpty());
        Map<?, ?> response = socketIo.received(SocketIoStandIn.RESPONSE).get(0);
        assertEquals("ra-7", response.get("remote_action"));
        assertEquals(200, response.get("http_code"));
        assertEquals(1, shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getTimesRebooted());

        int statuses = backend.received("status/set").size();
        command.put("remote_action_type", DeviceControlService.REMOTE_ACTION_SEND_STATUS);
        command.put("remote_action", "ra-8");
        socketIo.sendCommand(command);
        TestHost.await("the status and its response", () -> backend.received("status/set").size() > statuses
                && socketIo.received(SocketIoStandIn.RESPONSE).size() == 2);
        assertEquals(200, socketIo.received(SocketIoStandIn.RESPONSE).get(1).get("http_code"));

        service.destroy();
        service = null;
        TestHost.await("the disconnection", () -> socketIo.connectedClients() == 0);
        Thread.sleep(2500);
        assertEquals(0, socketIo.connectedClients());
        assertEquals(1, socketIo.connections().size());
        assertEquals(0, Repository.getInstance().getConnectionInfo().getSocketConnection());
    }
}
