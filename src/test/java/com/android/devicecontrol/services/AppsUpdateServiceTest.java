package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.works.AppsUpdateWorkTest;
import com.brimevia.wbcotalibrary.aidl.IResponseUpdateCallback;
import com.brimevia.wbcotalibrary.aidl.IWBCAppUpdatesService;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.HostInstallerSession.class)
public class AppsUpdateServiceTest {

    private Application app;
    private BackendStandIn backend;
    private JsonElement apps;
    /** What the bound app's callback received: "result n", "progress n", "error title code". */
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final IResponseUpdateCallback callback = new IResponseUpdateCallback.Stub() {
        @Override
        public void onUpdateResult(int count) {
            answers.add("result " + count);
        }

        @Override
        public void onProgress(int progress) {
            answers.add("progress " + progress);
        }

        @Override
        public void onError(String error, int code) {
            answers.add("error " + error + " " + code);
        }
    };

    @Before
    public void setUp() {
        TestHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        backend = AppsUpdateWorkTest.presentBoxWithHandshake(app);
        apps = backend.state().get("update/apps").deepCopy();
    }

    @After
    public void tearDown() {
        backend.state().add("update/apps", apps);
        AppsUpdateWorkTest.withdrawFiles(backend, "player.apk", "radio.apk");
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void boundAppGetsTheCountAndTheProgressOfTheInstalls() throws Exception {
        backend.state().getAsJsonObject("update/apps").getAsJsonArray("apps").add(JsonParser.parseString(
                "{\"packageName\": \"" + AppsUpdateWorkTest.RADIO + "\", \"versionCode\": \"2\", \"versionName\": \"2.0\","
                        + " \"apkPath\": \"" + BackendStandIn.BASE_URL + "files/radio.apk\"}"));
        backend.serveFile("player.apk", TestHost.HostInstallerSession.apk(AppsUpdateWorkTest.PLAYER, 3));
        backend.serveFile("radio.apk", TestHost.HostInstallerSession.apk(AppsUpdateWorkTest.RADIO, 2));
        Robolectric.buildService(DeviceControlService.class).create();
        ServiceController<AppsUpdateService> service = Robolectric.buildService(AppsUpdateService.class).create();

        IWBCAppUpdatesService.Stub.asInterface(service.get().onBind(new Intent())).checkAppsToUpdate(callback);

        Intent[] result = new Intent[1];
        TestHost.await("both installs, the result sent to the service", () -> installed(AppsUpdateWorkTest.PLAYER)
                && installed(AppsUpdateWorkTest.RADIO)
                && (result[0] != null || (result[0] = TestHost.nextStartedService(app, AppsUpdateService.class)) != null));
        service.withIntent(result[0]).startCommand(0, 1);
        assertEquals(List.of("result 2", "progress 1"), answers);
    }

    private boolean installed(String packageName) {
        try {
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Test
    public void emptyAnswerOfTheBackendGivesZero() throws Exception {
        backend.state().add("update/apps", new com.google.gson.JsonObject());
        ServiceController<AppsUpdateService> service = Robolectric.buildService(AppsUpdateService.class).create();

        IWBCAppUpdatesService.Stub.asInterface(service.get().onBind(new Intent())).checkAppsToUpdate(callback);

        TestHost.await("the answer", () -> !answers.isEmpty());
        assertEquals(List.of("result 0"), answers);
    }
}
