package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.addons.App;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.AppsUpdateService;
import com.android.devicecontrol.services.DeviceControlService;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.HostInstallerSession.class)
public class AppsUpdateWorkTest {

    public static final String PLAYER = "com.example.standin.player";
    public static final String RADIO = "com.example.standin.radio";

    private BackendStandIn backend;
    private Application app;

    /** The box as the app finds it: connected, Android 9, its own permissions granted, the handshake done. */
    public static BackendStandIn presentBoxWithHandshake(Application app) {
        BackendStandIn backend = TestHost.backend();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
        shadowOf(app).grantPermissions("com.android.devicecontrol.TRIGGER_APP_UPDATE");
        Repository.getInstance().handShake(null, Schedulers.io());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
        return backend;
    }

    @Before
    public void setUp() {
        TestHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        backend = presentBoxWithHandshake(app);
    }

    /** Stops serving the given files (the stand-in lives on through the run's other tests). */
    public static void withdrawFiles(BackendStandIn backend, String... names) {
        for (String name : names) {
            backend.serveFile(name, null);
        }
    }

    @After
    public void tearDown() {
        withdrawFiles(backend, "player.apk", "radio.apk");
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void installsTheAppsOfTheBackend() throws Exception {
        backend.serveFile("player.apk", TestHost.HostInstallerSession.apk(PLAYER, 3));
        int failures = backend.received("failure/install").size();
        int statuses = backend.received("status/set").size();

        AppsUpdateWork.enqueueRequest(1, true, null, null);
        TestHost.runStartedService(app, DeviceControlService.class);

        // the batch's end sends the device status (and drops the result's toast, still queued on the main thread)
        TestHost.await("the device status", () -> backend.received("status/set").size() > statuses);
        assertEquals(3, app.getPackageManager().getPackageInfo(PLAYER, 0).versionCode);
        assertEquals(failures, backend.received("failure/install").size());
    }

    @Test
    public void failuresAreReportedAndDoneInstallsNotRunAgain() {
        JsonElement apps = backend.state().get("update/apps").deepCopy();
        backend.state().add("update/apps", JsonParser.parseString("{\"apps\": [{\"packageName\": \"" + RADIO
                + "\", \"versionCode\": \"2\", \"versionName\": \"2.0\", \"apkPath\": \"" + BackendStandIn.BASE_URL
                + "files/radio.apk\"}]}"));
        try {
            int failures = backend.received("failure/install").size();
            int downloads = backend.received("files/radio.apk").size();
            // The APK is not there: the download fails
            AppsUpdateWork.enqueueRequest(1, true, null, null);
            ServiceController<DeviceControlService> service = TestHost.runStartedService(app, DeviceControlService.class);
            TestHost.await("the download failure report", () -> backend.received("failure/install").size() == failures + 1);
            TestHost.await("the toast", () -> "It wasn't possible to install the application".equals(ShadowToast.getTextOfLatestToast()));
            // The APK is not one: the install fails; the failed download is not run again
            backend.serveFile("radio.apk", "not an apk".getBytes(StandardCharsets.UTF_8));
            AppsUpdateWork.enqueueRequest(1, true, null, null);
            service.withIntent(TestHost.awaitStartedService(app, DeviceControlService.class)).startCommand(0, 2);
            TestHost.await("the install failure report", () -> backend.received("failure/install").size() == failures + 2);

            List<String> reports = backend.received("failure/install");
            assertEquals(App.ERROR_DOWNLOADING, errorCode(reports.get(failures)));
            assertEquals(App.ERROR_INSTALLING, errorCode(reports.get(failures + 1)));
            assertEquals(downloads + 2, backend.received("files/radio.apk").size());
        } finally {
            backend.state().add("update/apps", apps);
        }
    }

    @Test
    public void resultsOfInstallsOutsideABatchAreHandled() {
        // an install that no batch started (the preinstalls) ends before any batch, and after one
        Intent installed = new Intent("SESSION_API_PACKAGE_INSTALLED").putExtra("EXTRA_PACKAGE_NAME", PLAYER)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
        ServiceController<DeviceControlService> service = Robolectric.buildService(DeviceControlService.class).create();
        app.sendBroadcast(installed);
        TestHost.awaitStartedService(app, AppsUpdateService.class);

        backend.serveFile("player.apk", TestHost.HostInstallerSession.apk(PLAYER, 3));
        AppsUpdateWork.enqueueRequest(1, true, null, null);
        service.withIntent(TestHost.awaitStartedService(app, DeviceControlService.class)).startCommand(0, 1);
        TestHost.awaitStartedService(app, AppsUpdateService.class);
        app.sendBroadcast(installed);
        TestHost.awaitStartedService(app, AppsUpdateService.class);
    }

    private static int errorCode(String body) {
        return JsonParser.parseString(body).getAsJsonObject().get("errorCode").getAsInt();
    }
}
