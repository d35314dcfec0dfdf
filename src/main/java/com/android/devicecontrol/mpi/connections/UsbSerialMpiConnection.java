/*
 * Connects to an MPI over a USB serial adapter and passes bytes in both directions. connect probes
 * the attached USB devices and keeps the ports of the first driver whose vendor and product IDs
 * appear in the supported list. It opens the first of those ports that will open, lets the vendor
 * set the line parameters, then starts a SerialInputOutputManager on a single-thread executor.
 * Bytes read from the port go to the vendor's processData on that thread, and write queues
 * outgoing bytes on the same manager. disconnect stops the reader and closes the port.
 */
package com.android.devicecontrol.mpi.connections;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.android.devicecontrol.mpi.vendors.IMpiVendor;
import com.android.devicecontrol.utils.Log;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Mpi connection over USB Serial
 */
public class UsbSerialMpiConnection implements IMpiConnection {

    private static final String TAG = UsbSerialMpiConnection.class.getSimpleName();
    private static final boolean EXTENDED_DEBUG = false;

    private final Context mContext;
    /**
     * Vendor and product ID pairs that connect accepts; a driver whose device matches none of them
     * is skipped.
     */
    private final List<UsbSerialDevice> mSupportedAdapters = new ArrayList<>();
    private UsbSerialPort mConnectedPort;
    private IMpiVendor mMpiVendor;

    private ExecutorService mExecutor;
    private SerialInputOutputManager mSerialIOManager;

    public UsbSerialMpiConnection(Context ctx) {
        mContext = ctx;
        mSupportedAdapters.add(new UsbSerialDevice(0x0403, 0x6001));
        mSupportedAdapters.add(new UsbSerialDevice(0x067B, 0x2303));
    }

    /**
     * Returns true once one port is opened, configured and reading. Returns false when no matching
     * adapter with ports is found or when every open attempt fails. The vendor is stored first
     * because setConnectionParameters and the reader callback both use it.
     */
    @Override
    public boolean connect(IMpiVendor mpiVendor) {
        // Save reference
        mMpiVendor = mpiVendor;

        // get a reference to the UsbManager
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

        // Find all available drivers for connected devices.
        List<UsbSerialDriver> availableDrivers =
                UsbSerialProber.getDefaultProber().findAllDrivers(usbManager);

        // Generate a list of driver port
        List<UsbSerialPort> availableUsbPorts = new ArrayList<>();

        // Find the first available driver from enabled adapters.
        if (availableDrivers != null && !availableDrivers.isEmpty()) {
            // Only the ports of the first enabled driver are kept: the break after addAll ends the
            // scan, so a second matching adapter is never tried.
            for (UsbSerialDriver driver : availableDrivers) {
                if (driver.getPorts() != null && !driver.getPorts().isEmpty()) {
                    // Check if the driver is enabled
                    boolean isDriverEnabled = false;
                    // A match needs both IDs equal, e.g. a device with vendor 0x067B and product
                    // 0x2303 matches the second list entry.
                    for (UsbSerialDevice supportedAdapter : mSupportedAdapters) {
                        if (supportedAdapter.getVendorId() == driver.getDevice().getVendorId()
                                && supportedAdapter.getProductId() == driver.getDevice().getProductId()) {
                            Log.d(TAG, "[connect] Driver " + driver.toString() + " is enabled");
                            isDriverEnabled = true;
                            break;
                        }
                    }
                    if (isDriverEnabled) {
                        Log.d(TAG, "[connect] Found " + driver.getPorts().size() + " ports for "
                                + "driver " + driver.toString());
                        availableUsbPorts.addAll(driver.getPorts());
                        break;
                    }else Log.d(TAG, "[connect] Driver " + driver.toString() + " is NOT enabled");
                } else Log.d(TAG, "[connect] Driver " + driver.toString() + " does not have any port");
            }
        }

        if (availableUsbPorts.isEmpty()) {
            Log.d(TAG, "[connect] No USB serial ports found");
            return false;
        }

        // Try to open one of the available USB serial ports
        for (UsbSerialPort usbPort : availableUsbPorts) {
            Log.d(TAG, "[connect] Trying to connect to port " + usbPort.toString());
            UsbDeviceConnection connection =
                    usbManager.openDevice(usbPort.getDriver().getDevice());

            try {
                // openDevice returns null when the app lacks permission for the device; throwing
                // here sends that case through the same cleanup as a failed open.
                if (connection == null) {
                    throw new IOException("No permission to open " + usbPort.toString());
                }
                usbPort.open(connection);
                // The vendor sets the line parameters before the port is stored, so an IOException
                // here skips the assignment and moves on to the next port.
                mMpiVendor.setConnectionParameters(usbPort);
                mConnectedPort = usbPort;
                // startCommunication reads mConnectedPort, so it must run after the assignment.
                startCommunication();
                Log.d(TAG, "[connect] Connected to port " + usbPort.toString());
                // One port is enough
                break;
            } catch (IOException e) {
                Log.d(TAG, "[connect] Cannot open port", e);

                // Releasing resources used for the serial port
                try {
                    // Closing releases the port before the next candidate is tried; errors are
                    // ignored because the port may never have opened.
                    usbPort.close();
                } catch (Exception ex) {
                    // Most probably the serial port is not open
                }
            }
        }

        // A null port here means no candidate could be opened and configured.
        if (mConnectedPort == null) {
            return false;
        }

        return true;
    }

    @Override
    public void disconnect() {
        // With no connected port there is no reader to stop and nothing to close.
        if (mConnectedPort != null) {
            stopCommunication();
            try {
                mConnectedPort.close();
            } catch (IOException e) {
                // Do nothing
            }
        }
    }

    /**
     * Send a message to the MPI
     * @param bytes Message to send
     */
    @Override
    public void write(byte[] bytes) {
        // Requires a successful connect, which creates mSerialIOManager; writeAsync queues the
        // bytes for the manager's thread rather than writing on the caller's thread.
        mSerialIOManager.writeAsync(bytes);
    }

    private void startCommunication() {
        Log.d(TAG, "[startCommunication] Starting communication");
        // Each chunk the manager reads goes straight to the vendor, so processData runs on the
        // executor thread, not the caller's.
        mSerialIOManager = new SerialInputOutputManager(mConnectedPort, new SerialInputOutputManager.Listener() {
            @Override
            public void onNewData(byte[] data) {
                mMpiVendor.processData(data);
            }

            @Override
            public void onRunError(Exception e) {
                // Read-loop errors are only logged; the port and executor stay as they are.
                Log.d(TAG, "[startCommunication] Error", e);
            }
        });

        // A single-thread executor gives the manager's run loop its own thread.
        mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.submit(mSerialIOManager);
    }

    private void stopCommunication() {
        Log.d(TAG, "[stopCommunication] Stopping communication");
        // stop ends the manager's loop first, because shutdown does not interrupt a task that is
        // already running.
        mSerialIOManager.stop();
        mExecutor.shutdown();
    }

    /**
     * Immutable vendor and product ID pair, used only by the adapter filter in connect.
     */
    private static final class UsbSerialDevice {
        private final int mVendorId;
        private final int mProductId;

        public UsbSerialDevice(int vendorId, int productId) {
            mVendorId = vendorId;
            mProductId = productId;
        }

        public int getVendorId() {
            return mVendorId;
        }

        public int getProductId() {
            return mProductId;
        }
    }
}
