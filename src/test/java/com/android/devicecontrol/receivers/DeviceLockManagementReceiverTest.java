package com.android.devicecontrol.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.model.RemotePushCommand;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.ui.lockScreen.DeviceLockedActivity;
import com.android.devicecontrol.utils.Preferences;
import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceLockManagementReceiverTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private final BackendStandIn backend = TestHost.backend();
    private ServiceController<DeviceControlService> service;

    @After
    public void tearDown() {
        backend.state().add("lock", lock(false));
        service.destroy();
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void lockAndUnlockCommandsFollowTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        service = Robolectric.buildService(DeviceControlService.class).create();
        backend.state().add("lock", lock(true));

        app.sendBroadcast(new Intent("com.android.devicecontrol.action.LOCK_DEVICE"), "com.android.devicecontrol.PRIVATE");

        TestHost.await("the lock screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(DeviceLockedActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, Preferences.getIntPreference("locked", 0));

        // A remote unlock command with its action id is answered
        backend.state().add("lock", lock(false));
        RemotePushCommand command = new RemotePushCommand();
        command.setActionType(DeviceControlService.REMOTE_ACTION_LOCK_UNLOCK);
        command.setRemoteActionId("action-7");
        service.withIntent(new Intent(app, DeviceControlService.class)
                .putExtra(DeviceControlService.EXTRA_RECEIVED_NOTIFICATION, command)).startCommand(0, 1);

        TestHost.await("the unlock toast", () -> "UNLOCK DEVICE".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Preferences.getIntPreference("locked", 1));
        assertTrue(ShadowLog.getLogsForTag("DeviceControlService").stream().anyMatch(log ->
                log.msg.contains("\"remote_action\":\"action-7\"") && log.msg.contains("\"http_code\":200")));
    }

    private static JsonObject lock(boolean locked) {
        JsonObject lock = new JsonObject();
        lock.addProperty("isLocked", locked);
        return lock;
    }
}
