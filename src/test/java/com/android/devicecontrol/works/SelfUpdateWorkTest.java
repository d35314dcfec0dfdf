package com.android.devicecontrol.works;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.devicecontrol.BuildConfig;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.services.DeviceControlService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.HostInstallerSession.class)
public class SelfUpdateWorkTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static final String OTA = "com.brimevia.ota";

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void updatesThisAppAndTheOtaApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn backend = AppsUpdateWorkTest.presentBoxWithHandshake(app);
        PackageInfo ota = new PackageInfo();
        ota.packageName = OTA;
        ota.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(ota);
        JsonElement self = backend.state().get("update/self").deepCopy();
        JsonObject update = self.deepCopy().getAsJsonObject();
        update.getAsJsonObject("deviceControl").addProperty("versionCode", String.valueOf(BuildConfig.VERSION_CODE + 1));
        update.getAsJsonObject("ota").addProperty("versionCode", "2");
        backend.state().add("update/self", update);
        backend.serveFile("devicecontrol.apk",
                TestHost.HostInstallerSession.apk(app.getPackageName(), BuildConfig.VERSION_CODE + 1));
        backend.serveFile("ota.apk", TestHost.HostInstallerSession.apk(OTA, 2));
        try {
            WorkUtils.enqueuePeriodicRequest("SelfUpdateWork", SelfUpdateWork.class, 1, TimeUnit.HOURS);
            TestHost.runStartedService(app, DeviceControlService.class);

            PackageManager pm = app.getPackageManager();
            TestHost.await("both updates installed", () -> versionCode(pm, OTA) == 2
                    && versionCode(pm, app.getPackageName()) == BuildConfig.VERSION_CODE + 1);
        } finally {
            backend.state().add("update/self", self);
            AppsUpdateWorkTest.withdrawFiles(backend, "devicecontrol.apk", "ota.apk");
        }
    }

    private static int versionCode(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
