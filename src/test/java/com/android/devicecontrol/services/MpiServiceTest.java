package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemProperties;

import com.android.devicecontrol.IMpiService;
import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.mpi.utils.Utils;
import com.hoho.android.usbserial.driver.CommonUsbSerialPort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MpiServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MpiService> mpi;

    @Before
    public void setUp() {
        TestHost.newProcess();
        TestHost.presentBoxAndroidVersion();
        CommonUsbSerialPort.reset();
    }

    @After
    public void tearDown() {
        if (mpi != null) {
            mpi.withIntent(MpiService.newIntent(app, true)).startCommand(0, 2);
            TestHost.await("the MPI service to stop", () -> !Utils.isMpiServiceRunning());
        }
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void lgTvFollowsTheScreenBroadcastsAndBinderCalls() throws Exception {
        SystemProperties.set("persist.sys.mpiVendor", "GSM");
        UsbDevice ftdi = attachUsbSerialAdapter(0x0403, 0x6001);
        Robolectric.buildService(DeviceControlService.class).create();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MpiService.class.getName(), started.getComponent().getClassName());
        mpi = Robolectric.buildService(MpiService.class, started).create().startCommand(0, 1);
        TestHost.await("the MPI service to run", Utils::isMpiServiceRunning);

        // A response cut short (NVM header and one byte), then the LG TV answers a poll: power response, acknowledged, TV on
        CommonUsbSerialPort.forDevice(ftdi).feedInput(new byte[]{(byte) 0x8C, 0x01, (byte) 0xB2, 0x00, (byte) 0xB2});
        TestHost.await("the TV turned on once connected", () -> written(ftdi).contains("b0b0")
                && written(ftdi).contains("e110f1"));
        // a copy: the service's threads may be sending broadcasts meanwhile
        assertTrue(java.util.Arrays.stream(shadowOf(app).getBroadcastIntents().toArray(new Intent[0]))
                .anyMatch(i -> i != null && "com.android.devicecontrol.action.MPI_CONNECTED".equals(i.getAction())));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        for (String action : new String[]{"MPI_TV_ON", "MPI_TV_MUTE", "MPI_TV_VOLUME_UP", "MPI_TV_VOLUME_DOWN"}) {
            app.sendBroadcast(new Intent("com.android.devicecontrol.action." + action));
        }
        TestHost.await("the commands of the broadcasts on the serial port",
                () -> written(ftdi).endsWith("e111f2" + "e110f1" + "e113f4" + "e10aeb" + "e10bec"));

        IMpiService binder = IMpiService.Stub.asInterface(mpi.get().onBind(started));
        assertTrue(binder.isConnected());
        binder.controlPower(false);
        TestHost.await("the binder's command on the serial port", () -> written(ftdi).endsWith("e10bec" + "e111f2"));
    }

    @Test
    public void samsungTvOverProlificAndRestartBroadcastRestartsTheService() {
        SystemProperties.set("persist.sys.mpiVendor", "SAM");
        UsbDevice prolific = attachUsbSerialAdapter(0x067B, 0x2303);
        mpi = Robolectric.buildService(MpiService.class, MpiService.newIntent(app)).create().startCommand(0, 1);
        TestHost.await("the MPI service to run", Utils::isMpiServiceRunning);

        // The Samsung TV asks for the box's id
        CommonUsbSerialPort.forDevice(prolific).feedInput(new byte[]{'X', 0x00, 0x00, 0x00, 'X'});
        TestHost.await("the id answered and the TV turned on", () -> written(prolific).contains("588000020000da")
                && written(prolific).contains("5880020280005c"));

        app.sendBroadcast(new Intent("com.android.devicecontrol.action.RESTART_MPI_SERVICE"));
        TestHost.await("the MPI connection to close",
                () -> !Utils.isMpiServiceRunning() && !CommonUsbSerialPort.forDevice(prolific).isOpen());
        shadowOf(app).clearStartedServices();
        mpi.destroy();
        assertEquals(MpiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private UsbDevice attachUsbSerialAdapter(int vendorId, int productId) {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0,
                "adapter", "USB serial", "1.0", new android.hardware.usb.UsbConfiguration[0], "A1", false, false,
                false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    private static String written(UsbDevice device) {
        StringBuilder hex = new StringBuilder();
        for (byte b : CommonUsbSerialPort.forDevice(device).getWrittenBytes()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
