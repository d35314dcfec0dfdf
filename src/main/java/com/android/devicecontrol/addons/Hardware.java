package com.android.devicecontrol.addons;

import android.content.Context;

import com.android.devicecontrol.hardware.HardwareDeviceImpl;
import com.android.devicecontrol.hardware.IHardwareDevice;

/**
 * Access to the device's hardware for the addons.
 */
public class Hardware {

    private final IHardwareDevice mHardwareDevice;

    public Hardware(Context context) {
        this(new HardwareDeviceImpl(context));
    }

    public Hardware(IHardwareDevice hardwareDevice) {
        mHardwareDevice = hardwareDevice;
    }

    public int getBoxLockedStatus() {
        return mHardwareDevice.getBoxLockedStatus();
    }

    public void setBoxLockedStatus(int locked) {
        mHardwareDevice.setBoxLockedStatus(locked);
    }

    public void controlHdmiCec(boolean enabled, boolean autoStandby, boolean autoPowerOn, boolean arc) {
        mHardwareDevice.controlHdmiCec(enabled, autoStandby, autoPowerOn, arc);
    }

    public boolean isHdmiCablePlugged() {
        return mHardwareDevice.isHdmiCablePlugged();
    }

    public String getCurrentResolution() {
        return mHardwareDevice.getCurrentResolution();
    }

    public boolean getHdmiCecStatus() {
        return mHardwareDevice.getHdmiCecStatus();
    }
}
