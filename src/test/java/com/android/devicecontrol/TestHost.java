package com.android.devicecontrol;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HardwarePropertiesManager;
import android.os.Looper;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.android.devicecontrol.services.DeviceControlService;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.BackendStandIn;

/**
 * The host's part of a run under Robolectric: the box's Android version, a WorkManager that runs each work
 * at once, the backend stand-in, and waiting for what the app does on its own threads.
 */
public final class TestHost {

    /**
     * The box's /system/bin/getprop, which the host lacks: prints the system property (Robolectric's build.prop).
     */
    @Implements(com.brimevia.services.utils.Utils.class)
    public static class Getprop {
        @Implementation
        public static String getSystemProp(String property) {
            return SystemProperties.get(property);
        }
    }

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
                    info.applicationInfo = new ApplicationInfo();
                    info.applicationInfo.packageName = apk[0];
                    info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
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

    private static final Executor NOW = Runnable::run;

    /**
     * The start of DeviceControlService that the Application asked for as the process began: newProcess takes it off
     * the started services, for the tests that run the agent from it.
     */
    public static Intent agentStart;

    private TestHost() {
    }

    /**
     * The box: its Android ID stands for the serial number the host does not give, its Ethernet is connected and no
     * VPN is up, a Wi-Fi network is in range, its hardware properties service gives the CPU's temperature, and its
     * clock reads the date (the one Robolectric gives the classes it instruments starts near 0).
     */
    public static void presentBox(Context context) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6071");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, true,
                NetworkInfo.State.DISCONNECTED));
        // a Wi-Fi network in range: the scans that the app starts end with it
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412)));
        // a platform service that Robolectric does not publish: CPU at 52 °C
        Class<?> service = ReflectionHelpers.loadClass(context.getClassLoader(), "android.os.IHardwarePropertiesManager");
        Object binder = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                (proxy, method, args) -> method.getName().equals("getDeviceTemperatures") ? new float[] {52f} : null);
        shadowOf((Application) context.getApplicationContext()).setSystemService(Context.HARDWARE_PROPERTIES_SERVICE,
                ReflectionHelpers.callConstructor(HardwarePropertiesManager.class,
                        ClassParameter.from(Context.class, context), ClassParameter.from(service, binder)));
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystemClock.currentTimeMillis()));
    }

    /**
     * A new process for the test: Robolectric keeps the app's static fields from one test to the next in the JVM, so
     * the singletons made for an earlier test's Application (REST client and its handshake, preferences, repository,
     * socket client, database, radios' helpers) and the flags of services that ran are dropped, RxJava's schedulers
     * and the Android version are put back, and the Application's start of the agent is taken aside. Call it first
     * in each test's setUp.
     */
    public static void newProcess() {
        for (String field : new String[]{"mInstance", "authData", "token", "retrofit", "retroAuth"}) {
            ReflectionHelpers.setStaticField(com.brimevia.services.newapiretrofit.WBCRetroService2.class, field, null);
        }
        ReflectionHelpers.setStaticField(com.brimevia.services.utils.PreferenceUtils.class, "prefs", null);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.repository.Repository.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.brimevia.services.SocketIoServices.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.server.socketio.SocketIoServerConnectionImpl.class,
                "socketConnectionStatus", 0);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.channels.rom.ChannelsDatabase.class, "sInstance", null);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.utils.StatusUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.utils.BluetoothUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.utils.WifiUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.services.AppsUpdateService.class, "isBound", false);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.services.AppsUpdateService.class, "progress", 0);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.services.BaseInstallAppService.class, "sIsRunning", false);
        ReflectionHelpers.setStaticField(com.brimevia.services.services.BaseSocketIoService.class, "sIsRunning", false);
        ReflectionHelpers.setStaticField(com.android.devicecontrol.ui.lockScreen.DeviceLockedFragment.class, "sIsShowing",
                false);
        RxJavaPlugins.reset();
        restoreAndroidVersion();
        agentStart = nextStartedService(RuntimeEnvironment.getApplication(), DeviceControlService.class);
    }

    /** The box runs Android 9: HardwareDeviceImpl supports 5.1 to 10 only. */
    public static void presentBoxAndroidVersion() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
    }

    public static void restoreAndroidVersion() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /** WorkManager with executors that run each work at once, on an in-memory database. */
    public static void synchronousWorkManager(Context context) {
        Configuration configuration = new Configuration.Builder().setExecutor(NOW).setTaskExecutor(NOW).build();
        final SerialExecutor background = new SerialExecutor(NOW);
        TaskExecutor taskExecutor = new TaskExecutor() {
            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public Executor getMainThreadExecutor() {
                return NOW;
            }

            @Override
            public void executeOnBackgroundThread(Runnable runnable) {
                background.execute(runnable);
            }

            @Override
            public SerialExecutor getBackgroundExecutor() {
                return background;
            }
        };
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration, taskExecutor, true));
    }

    /**
     * Delivers a broadcast to the app's own receivers that the manifest declares for it, as the system does
     * (the libraries' receivers, which need the system's goAsync(), are left out).
     */
    public static void deliverToManifestReceivers(Context context, Intent intent) {
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (!info.activityInfo.name.startsWith("com.android.devicecontrol.")) {
                continue;
            }
            try {
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(context, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Takes the next start the app asked for of the given service, passing over the starts of other services before
     * it (DeviceControlService.onCreate starts MpiService); null if there is none yet.
     */
    public static Intent nextStartedService(Application app, Class<? extends Service> service) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Waits until the app starts the given service, and gives its intent. */
    public static Intent awaitStartedService(Application app, Class<? extends Service> service) {
        Intent[] started = new Intent[1];
        await(service.getSimpleName() + " started", () -> (started[0] = nextStartedService(app, service)) != null);
        return started[0];
    }

    /** Creates and starts the service the app asked for, as the system does. */
    public static <T extends Service> ServiceController<T> runStartedService(Application app, Class<T> service) {
        return Robolectric.buildService(service, awaitStartedService(app, service)).create().startCommand(0, 1);
    }

    /** The system tells the registered network callbacks of the connected network, as on a box. */
    public static void networkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    /** Bluetooth discovery, as the box's radio runs it once the app starts it: the devices found, then finished. */
    public static void discoverBluetoothDevices(Context context, BluetoothDevice... devices) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        await("the Bluetooth discovery", adapter::isDiscovering);
        for (BluetoothDevice device : devices) {
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
    }

    public static BackendStandIn backend() {
        return BackendStandIn.start();
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
