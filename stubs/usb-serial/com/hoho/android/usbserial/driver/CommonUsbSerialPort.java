// Stand-in for usb-serial-for-android (not served by Maven Central): the single port of a stand-in driver.
// It reaches no hardware: every byte written is kept (getWrittenBytes(), or the static writtenBytes() over all ports)
// and read() gives back the bytes fed with feedInput(byte[]) (or the static feed(byte[]) to every open port), which a
// running SerialInputOutputManager delivers to its listener. One port object per USB device name, so tests reach the
// same port the app opened (forDevice(UsbDevice)); reset() forgets all of them.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUsbSerialPort implements UsbSerialPort {

    private static final Map<String, CommonUsbSerialPort> sPorts = new HashMap<>();
    private static final ByteArrayOutputStream sAllWritten = new ByteArrayOutputStream();

    private final UsbSerialDriver mDriver;
    private final ByteArrayOutputStream mWritten = new ByteArrayOutputStream();
    private final ByteArrayOutputStream mInput = new ByteArrayOutputStream();
    private boolean mOpen;
    private int mBaudRate;
    private int mDataBits;
    private int mStopBits;
    private int mParity;

    private CommonUsbSerialPort(UsbSerialDriver driver) {
        mDriver = driver;
    }

    static synchronized CommonUsbSerialPort obtain(UsbSerialDriver driver) {
        String name = driver.getDevice().getDeviceName();
        CommonUsbSerialPort port = sPorts.get(name);
        if (port == null || port.mDriver.getClass() != driver.getClass()) {
            port = new CommonUsbSerialPort(driver);
            sPorts.put(name, port);
        }
        return port;
    }

    /** The port of a device that has been probed, or null. */
    public static synchronized CommonUsbSerialPort forDevice(UsbDevice device) {
        return sPorts.get(device.getDeviceName());
    }

    /** All bytes written to any port since the last reset(). */
    public static byte[] writtenBytes() {
        synchronized (sAllWritten) {
            return sAllWritten.toByteArray();
        }
    }

    /** Feeds bytes as received from the TV to every open port. */
    public static void feed(byte[] data) {
        List<CommonUsbSerialPort> ports;
        synchronized (CommonUsbSerialPort.class) {
            ports = new ArrayList<>(sPorts.values());
        }
        for (CommonUsbSerialPort port : ports) {
            if (port.isOpen()) {
                port.feedInput(data);
            }
        }
    }

    public static synchronized void reset() {
        sPorts.clear();
        synchronized (sAllWritten) {
            sAllWritten.reset();
        }
    }

    @Override
    public UsbSerialDriver getDriver() {
        return mDriver;
    }

    @Override
    public synchronized void open(UsbDeviceConnection connection) throws IOException {
        if (connection == null) {
            throw new IOException("Connection is null (no permission for " + mDriver.getDevice().getDeviceName() + ")");
        }
        if (mOpen) {
            throw new IOException("Already open");
        }
        mOpen = true;
    }

    @Override
    public synchronized void close() throws IOException {
        if (!mOpen) {
            throw new IOException("Already closed");
        }
        mOpen = false;
        notifyAll();
    }

    @Override
    public synchronized boolean isOpen() {
        return mOpen;
    }

    @Override
    public synchronized void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        checkOpen();
        if (baudRate <= 0) {
            throw new IllegalArgumentException("Invalid baud rate: " + baudRate);
        }
        mBaudRate = baudRate;
        mDataBits = dataBits;
        mStopBits = stopBits;
        mParity = parity;
    }

    public synchronized int getBaudRate() {
        return mBaudRate;
    }

    public synchronized int[] getParameters() {
        return new int[]{mBaudRate, mDataBits, mStopBits, mParity};
    }

    @Override
    public synchronized int read(byte[] dest, int timeoutMs) throws IOException {
        checkOpen();
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (mInput.size() == 0) {
            long left = timeoutMs == 0 ? 0 : deadline - System.currentTimeMillis();
            if (timeoutMs != 0 && left <= 0) {
                return 0;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
            checkOpen();
        }
        byte[] all = mInput.toByteArray();
        int n = Math.min(dest.length, all.length);
        System.arraycopy(all, 0, dest, 0, n);
        mInput.reset();
        mInput.write(all, n, all.length - n);
        return n;
    }

    @Override
    public void write(byte[] src, int timeoutMs) throws IOException {
        synchronized (this) {
            checkOpen();
            mWritten.write(src, 0, src.length);
        }
        synchronized (sAllWritten) {
            sAllWritten.write(src, 0, src.length);
        }
    }

    /** Bytes written to this port so far. */
    public synchronized byte[] getWrittenBytes() {
        return mWritten.toByteArray();
    }

    /** Makes data available to read(), as if the TV had sent it. */
    public synchronized void feedInput(byte[] data) {
        mInput.write(data, 0, data.length);
        notifyAll();
    }

    private void checkOpen() throws IOException {
        if (!mOpen) {
            throw new IOException("Port not open");
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + mDriver.getClass().getSimpleName() + " "
                + mDriver.getDevice().getDeviceName() + "]";
    }
}
