package com.android.devicecontrol.ui.lockScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.addons.DeviceLock;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;
import com.android.devicecontrol.utils.Preferences;
import com.google.gson.JsonObject;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceLockedActivityTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private final BackendStandIn backend = TestHost.backend();
    private ServiceController<DeviceControlService> service;
    private ActivityController<DeviceLockedActivity> lockScreen;

    @After
    public void tearDown() {
        backend.state().add("lock", lock(false));
        if (!lockScreen.get().isDestroyed()) {
            lockScreen.pause().stop().destroy();
        }
        service.destroy();
        RxJavaPlugins.reset();
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void lockScreenHelpsAndUnlocksOnRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceLockedActivity activity = openLockScreen(app, false);
        ImageView logo = activity.findViewById(R.id.logo);
        TestHost.await("the logo", () -> logo.getDrawable() != null);

        // Network status: offline until the system reports a network, from its own thread
        TextView status = activity.findViewById(R.id.network_status);
        assertEquals(app.getString(R.string.status_offline), status.getText().toString());
        FutureTask<Void> system = new FutureTask<>(() -> TestHost.networkAvailable(app), null);
        new Thread(system).start();
        system.get();
        TestHost.await("online", () -> status.getText().toString()
                .equals(app.getString(R.string.network_status_label, app.getString(R.string.status_online))));

        // Contact support: the call dialog with the configs' support number and the pairing code
        activity.findViewById(R.id.btContactSupport).performClick();
        TestHost.await("the call dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("TAG") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
        assertEquals(app.getString(R.string.call_dialog_subtitle, "+000 000 000"),
                ((TextView) dialog.getDialog().findViewById(R.id.subTitle1)).getText().toString());
        assertEquals(app.getString(R.string.paired_code_label, "482-913"),
                ((TextView) dialog.getDialog().findViewById(R.id.subTitle2)).getText().toString());
        dialog.dismiss();

        // Network settings opens the Wi-Fi settings
        activity.findViewById(R.id.btNetworkSettings).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // BACK does nothing
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Refresh: the server says unlocked, the box unlocks and goes home
        backend.state().add("lock", lock(false));
        activity.findViewById(R.id.btRefresh).performClick();
        TestHost.await("going home", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, Preferences.getIntPreference("locked", 1));
    }

    /** The backend unreachable from the lock screen: the offline configs stand in, each failed request shows the error. */
    @Test
    public void lockScreenWithoutTheBackendTakesTheSavedConfigsAndShowsEachError() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceLockedActivity activity = openLockScreen(app, true);
        String error = app.getString(R.string.error_lock_info);

        // Refresh: the lock status answers on the repository's own thread
        RxJavaPlugins.setSingleSchedulerHandler(null);
        activity.findViewById(R.id.btRefresh).performClick();
        TestHost.await("the refresh's error", () -> ShadowToast.shownToastCount() == 1);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());

        // Contact support: the pairing code fails, and then so does the refresh of the tokens that the backend refuses
        activity.findViewById(R.id.btContactSupport).performClick();
        TestHost.await("the pairing code's error", () -> ShadowToast.shownToastCount() == 2);
        // (a new backend, which refuses the tokens handed out before)
        TestHost.backend();
        activity.findViewById(R.id.btContactSupport).performClick();
        TestHost.backend().stop();
        TestHost.await("the token refresh's error", () -> ShadowToast.shownToastCount() == 3);
        assertEquals(error, ShadowToast.getTextOfLatestToast());

        // The backend is back: the call dialog has the offline configs' number
        TestHost.backend();
        activity.findViewById(R.id.btContactSupport).performClick();
        TestHost.await("the call dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("TAG") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
        assertEquals(app.getString(R.string.call_dialog_subtitle, "+1 555 0100"),
                ((TextView) dialog.getDialog().findViewById(R.id.subTitle1)).getText().toString());
    }

    /** The pairing code and the lock status answer after the lock screen is gone: the unlock still reaches the box. */
    @Test
    public void answersAfterTheLockScreenIsGoneStillUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceLockedActivity activity = openLockScreen(app, false);
        List<Runnable> later = new ArrayList<>();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.from(later::add));
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.from(later::add));
        try {
            backend.state().add("lock", lock(false));
            activity.findViewById(R.id.btContactSupport).performClick();
            activity.findViewById(R.id.btRefresh).performClick();
            lockScreen.pause().stop().destroy();
            for (int i = 0; i < later.size(); i++) {
                later.get(i).run();
            }
        } finally {
            RxAndroidPlugins.reset();
            RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        }
        TestHost.await("the unlock", () -> Preferences.getIntPreference("locked", 1) == 0);
        assertFalse(Preferences.getBooleanPreference(DeviceLock.PROP_DEVICE_LOCKED, true));
    }

    /** The box locked and its lock screen up, the backend answering on the calling thread (or stopped first). */
    private DeviceLockedActivity openLockScreen(Application app, boolean backendStopped) {
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        // The backend answers on the calling thread
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setSingleSchedulerHandler(scheduler -> Schedulers.trampoline());
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        service = Robolectric.buildService(DeviceControlService.class).create();
        backend.state().add("lock", lock(true));
        app.sendBroadcast(new Intent("com.android.devicecontrol.action.LOCK_DEVICE"), "com.android.devicecontrol.PRIVATE");
        TestHost.await("the lock screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        if (backendStopped) {
            backend.stop();
        }
        lockScreen = Robolectric.buildActivity(DeviceLockedActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return lockScreen.get();
    }

    private static JsonObject lock(boolean locked) {
        JsonObject lock = new JsonObject();
        lock.addProperty("isLocked", locked);
        return lock;
    }
}
