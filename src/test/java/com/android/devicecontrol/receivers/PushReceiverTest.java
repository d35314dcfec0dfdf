package com.android.devicecontrol.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.services.DeviceControlService;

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
public class PushReceiverTest {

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
    public void pushyPushOpensTheSocket() {
        // the broadcast the Pushy SDK sends with the push's data as extras (numbers as Integer)
        Intent push = new Intent("pushy.me").setPackage(app.getPackageName());
        push.putExtra("device_id", "d-1");
        push.putExtra("remote_action_type", Integer.valueOf(DeviceControlService.REMOTE_ACTION_OPEN_SOCKET));
        push.putExtra("remote_action", Integer.valueOf(41));
        push.putExtra("remote_session_id", "s-1");

        TestHost.deliverToManifestReceivers(app, push);
        service = Robolectric.buildService(DeviceControlService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        TestHost.networkAvailable(app);

        TestHost.await("the socket connection", () -> socketIo.connectedClients() == 1);
        assertEquals("0A1B2C3D4E5F6071", socketIo.connections().get(0).get("serial_number"));
    }
}
