// Stand-in for usb-serial-for-android (not served by Maven Central): driver for FTDI USB serial adapters,
// with one stand-in port (CommonUsbSerialPort) that reaches no hardware.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

public class FtdiSerialDriver implements UsbSerialDriver {

    private final UsbDevice mDevice;
    private final UsbSerialPort mPort;

    public FtdiSerialDriver(UsbDevice device) {
        mDevice = device;
        mPort = CommonUsbSerialPort.obtain(this);
    }

    @Override
    public UsbDevice getDevice() {
        return mDevice;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(mPort);
    }

    @Override
    public String toString() {
        return "FtdiSerialDriver[" + mDevice.getDeviceName() + "]";
    }
}
