package com.android.devicecontrol.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.works.RegisterPushServicesWork;

import io.reactivex.schedulers.Schedulers;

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
public class BoxControlSettingsActivityTest {

    private Application app;
    private SocketIoStandIn socketIo;
    private ServiceController<DeviceControlService> service;

    @Before
    public void setUp() {
        TestHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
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
    public void aboutCardShowsTheConnections() {
        TestHost.backend();
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        // Pushy cannot register here: push failed, the socket opened instead
        RegisterPushServicesWork.enqueueRequest("pushy", 0);
        service = Robolectric.buildService(DeviceControlService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        TestHost.networkAvailable(app);
        TestHost.await("the socket connection", () -> socketIo.connectedClients() == 1);

        Intent about = new Intent(app, BoxControlSettingsActivity.class)
                .putExtra(DeviceInfoSettingsFragment.EXTRA_CARD_ITEM, new Card(0, "About", "group_18", 5, Card.CARD_DEVICE_INFO));
        BoxControlSettingsActivity activity = Robolectric.buildActivity(BoxControlSettingsActivity.class, about).setup().get();
        TestHost.await("the device info", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.settingsFragment) instanceof DeviceInfoSettingsFragment);
        View info = activity.getSupportFragmentManager().findFragmentById(R.id.settingsFragment).getView();

        assertEquals(app.getColor(R.color.green_4caf50), dotColor(info, R.id.icon_backend));
        // socket open, with the remote configs not async: shown as "mode"
        assertEquals(app.getColor(R.color.grey_757575), dotColor(info, R.id.icon_socket));
        assertEquals(app.getColor(R.color.red_f44336), dotColor(info, R.id.icon_push));
    }

    private static int dotColor(View root, int id) {
        return ((GradientDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }
}
