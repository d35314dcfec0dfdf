package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.devicecontrol.R;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.works.AppsUpdateWorkTest;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestHost.HostInstallerSession.class, PreinstallServiceTest.HostResources.class})
public class PreinstallServiceTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    /** The system partition's preinstall folder (preinstall_path) is a folder of this host. */
    @Implements(Resources.class)
    public static class HostResources extends ShadowResources {
        static File preinstallFolder;

        @RealObject
        private Resources realResources;

        @Implementation
        protected String getString(int id) {
            return id == R.string.preinstall_path ? preinstallFolder.getPath() : realResources.getText(id).toString();
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** WorkManager keeps the works the boot enqueues (the handshake) without running them. */
    private static void worksNotRun(Application app) {
        Executor never = runnable -> { };
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app,
                new Configuration.Builder().setExecutor(never).setTaskExecutor(never).build(),
                new WorkManagerTaskExecutor(never), true));
    }

    @Test
    public void bootInstallsTheApksOfANewerPreinstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostResources.preinstallFolder = folder.getRoot();
        Files.write(folder.newFile("player.apk").toPath(),
                TestHost.HostInstallerSession.apk(AppsUpdateWorkTest.PLAYER, 3));
        Files.write(folder.newFile("radio.apk").toPath(),
                TestHost.HostInstallerSession.apk(AppsUpdateWorkTest.RADIO, 2));
        folder.newFile("notes.txt");
        ShadowSystemProperties.override("ro.build.preinstall_date", "1700000000");
        Settings.Global.putLong(app.getContentResolver(), "last_preinstall_date", 1600000000L);
        TestHost.presentBox(app);
        worksNotRun(app);

        TestHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(PreinstallService.class.getName()));
        Robolectric.buildService(PreinstallService.class, started).create().startCommand(0, 1);

        TestHost.await("the preinstall done", () -> Settings.Global.getLong(app.getContentResolver(),
                "last_preinstall_date", 0) == 1700000000L);
        PackageManager pm = app.getPackageManager();
        assertEquals(3, pm.getPackageInfo(AppsUpdateWorkTest.PLAYER, 0).versionCode);
        assertEquals(2, pm.getPackageInfo(AppsUpdateWorkTest.RADIO, 0).versionCode);
    }
}
