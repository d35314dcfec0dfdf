package com.android.devicecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.ui.helpscreen.MainHelpAndSupportActivity;
import com.android.devicecontrol.ui.helpscreen.MainHelpAndSupportFragment;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.BackendStandIn;
import standin.SocketIoStandIn;

/**
 * The start command of the README (not part of the test suite): runs the app as the box does, with Robolectric as
 * its host and the backend and socket.io stand-ins up, and runs the services that the app starts as the system does;
 * prints the app's log lines, what the backend and the socket.io stand-in received, and the launcher's texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestHost.Getprop.class, TestHost.HostInstallerSession.class},
        instrumentedPackages = "com.brimevia.services.utils", qualifiers = "w1920dp-h1080dp")
public class Start {

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int starts;

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        BackendStandIn backend = TestHost.backend();
        SocketIoStandIn socketIo = SocketIoStandIn.start();
        // The Application was created from the manifest
        Application app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
        // Android TV's TV provider, host of the home-screen channel
        Robolectric.buildContentProvider(TvProviderStandIn.class).create("android.media.tv");

        // the agent service that the Application started
        runStartedServices(app);

        System.out.println("== BOOT_COMPLETED ==");
        TestHost.deliverToManifestReceivers(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestHost.await("the boot handshake", () -> Repository.getInstance().isHandshake()
                && !backend.received("bootstrap").isEmpty());

        System.out.println("== launcher ==");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        MainHelpAndSupportActivity activity = Robolectric.buildActivity(MainHelpAndSupportActivity.class, launcher)
                .setup().get();
        TestHost.await("the help rows", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.content) instanceof MainHelpAndSupportFragment);
        View root = activity.getWindow().getDecorView();

        TestHost.await("the version report", () -> !backend.received("devicerom/set").isEmpty());
        System.out.println("== services the app started ==");
        runStartedServices(app);
        TestHost.networkAvailable(app);
        TestHost.discoverBluetoothDevices(app);
        TestHost.await("the socket connection and the status report", () -> socketIo.connectedClients() == 1
                && !backend.received("status/set").isEmpty());
        System.out.println("== backend received ==");
        System.out.println(backend.summary());
        System.out.println("== socket.io stand-in received ==");
        System.out.println(socketIo.summary());
        System.out.println("== launcher shows ==");
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println(text);
        }
        TestHost.restoreAndroidVersion();
    }

    /** The system's part: each service the app started is created once from its intent, then given each start. */
    private void runStartedServices(Application app) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(serviceClass(name), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, ++starts);
        }
    }

    private static Class<? extends Service> serviceClass(String name) {
        try {
            return Class.forName(name).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
