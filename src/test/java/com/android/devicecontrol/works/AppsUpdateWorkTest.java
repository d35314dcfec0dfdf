package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.addons.App;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.DeviceControlService;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppsUpdateWorkTest.HostInstallerSession.class)
public class AppsUpdateWorkTest {

    public static final String PLAYER = "com.example.standin.player";
    public static final String RADIO = "com.example.standin.radio";

    private BackendStandIn backend;
    private Application app;

    /**
     * The system's side of a PackageInstaller session: keeps the bytes written, and on commit installs the APK
     * (here "package:versionCode", a stand-in APK) and sends the result to the session's IntentSender.
     */
    @Implements(PackageInstaller.Session.class)
    public static class HostInstallerSession extends ShadowPackageInstaller.ShadowSession {
        private static final Map<Integer, ByteArrayOutputStream> WRITTEN = new HashMap<>();

        public static byte[] apk(String packageName, int versionCode) {
            return (packageName + ":" + versionCode).getBytes(StandardCharsets.UTF_8);
        }

        @Implementation
        protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            WRITTEN.put(sessionId(), out);
            return out;
        }

        @Implementation
        protected void commit(IntentSender statusReceiver) {
            String[] apk = new String(WRITTEN.remove(sessionId()).toByteArray(), StandardCharsets.UTF_8).split(":");
            new Handler(Looper.getMainLooper()).post(() -> {
                Intent result = new Intent();
                if (apk.length == 2 && apk[1].matches("\\d+")) {
                    PackageInfo info = new PackageInfo();
                    info.packageName = apk[0];
                    info.versionCode = Integer.parseInt(apk[1]);
                    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
                    result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);
                } else {
                    result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_INVALID);
                }
                try {
                    statusReceiver.sendIntent(RuntimeEnvironment.getApplication(), 0, result, null, null);
                } catch (IntentSender.SendIntentException e) {
                    throw new AssertionError(e);
                }
            });
        }

        private int sessionId() {
            return ReflectionHelpers.getField(this, "sessionId");
        }
    }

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

    /** Creates and starts the service the app asked for, as the system does. */
    public static ServiceController<DeviceControlService> startRequestedDeviceControlService(Application app) {
        Intent[] intent = new Intent[1];
        TestHost.await("DeviceControlService started",
                () -> (intent[0] = TestHost.nextStartedService(app, DeviceControlService.class)) != null);
        return Robolectric.buildService(DeviceControlService.class, intent[0]).create().startCommand(0, 1);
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
        backend.serveFile("player.apk", HostInstallerSession.apk(PLAYER, 3));
        int failures = backend.received("failure/install").size();
        int statuses = backend.received("status/set").size();

        AppsUpdateWork.enqueueRequest(1, true, null, null);
        startRequestedDeviceControlService(app);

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
            ServiceController<DeviceControlService> service = startRequestedDeviceControlService(app);
            TestHost.await("the download failure report", () -> backend.received("failure/install").size() == failures + 1);
            TestHost.await("the toast", () -> "It wasn't possible to install the application".equals(ShadowToast.getTextOfLatestToast()));
            // The APK is not one: the install fails; the failed download is not run again
            backend.serveFile("radio.apk", "not an apk".getBytes(StandardCharsets.UTF_8));
            AppsUpdateWork.enqueueRequest(1, true, null, null);
            Intent[] intent = new Intent[1];
            TestHost.await("DeviceControlService started",
                    () -> (intent[0] = TestHost.nextStartedService(app, DeviceControlService.class)) != null);
            service.withIntent(intent[0]).startCommand(0, 2);
            TestHost.await("the install failure report", () -> backend.received("failure/install").size() == failures + 2);

            List<String> reports = backend.received("failure/install");
            assertEquals(App.ERROR_DOWNLOADING, errorCode(reports.get(failures)));
            assertEquals(App.ERROR_INSTALLING, errorCode(reports.get(failures + 1)));
            assertEquals(downloads + 2, backend.received("files/radio.apk").size());
        } finally {
            backend.state().add("update/apps", apps);
        }
    }

    private static int errorCode(String body) {
        return JsonParser.parseString(body).getAsJsonObject().get("errorCode").getAsInt();
    }
}
