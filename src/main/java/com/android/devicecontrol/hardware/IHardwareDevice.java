package com.android.devicecontrol.hardware;

import com.android.devicecontrol.mpi.vendors.IMpiVendor;

/**
 * Interface used to interact with the device's hardware.
 */
public interface IHardwareDevice {
    /**
     * Gets the device's "locked" status.
     *
     * @return The locked status
     */
    int getBoxLockedStatus();

    /**
     * Sets the locked status of the box.
     *
     * @param locked The locked status
     */
    void setBoxLockedStatus(int locked);

    /**
     * Determines whether the HDMI cable is currently plugged.
     *
     * @return <code>true</code> if it's plugged, <code>false</code> otherwise
     */
    boolean isHdmiCablePlugged();

    /**
     * Retrieves the manufacturer name of the device (up to 3 characters).
     *
     * @return The manufacturer name
     */
    String getEdidManufacturerName();

    /**
     * Gets the product code of the device (up to 5 characters).
     *
     * @return The product code
     */
    String getEdidProductCode();

    /**
     * Retrieves the product name of the device (up to 13 characters).
     *
     * @return The product name
     */
    String getEdidProductName();

    /**
     * Obtains the serial number of the device (up to 32 characters).
     *
     * @return The device's hardware serial number
     */
    String getEdidSerialNumber();

    /**
     * Gets the week which the device has been manufactured.
     *
     * @return The week of the manufacture date
     */
    String getEdidManufactureWeek();

    /**
     * Gets the year which the device has been manufactured.
     *
     * @return The year of the manufacture date
     */
    String getEdidManufactureYear();

    /**
     * Sets the default resolution. This method is a failover in case the human
     * readable string does not work.
     */
    void setDefaultResolution();

    /**
     * Gets the current resolution.
     *
     * @return The information about the resolution
     */
    String getCurrentResolution();

    /**
     * Gets the state of HDMI-CEC.
     *
     * @return State of HDMI-CEC
     */
    boolean getHdmiCecStatus();

    /**
     * Enables, disables or enables with different flags HDMI-CEC.
     *
     * @param enabled <code>true</code> to enable it and <code>false</code>
     *            otherwise
     * @param autoStandby <code>true</code> to switch automatically to the
     *            standby mode
     * @param autoPowerOn <code>true</code> to power on the system automatically
     *            when the cable is plugged
     * @param arc <code>true</code> to enable the Audio Return Channel
     */
    void controlHdmiCec(boolean enabled, boolean autoStandby, boolean autoPowerOn, boolean arc);

    /**
     * Forces the RGB colorspace on the HDMI output.
     *
     * @param enabled <code>true</code> to enable YUV444 and <code>false</code>
     *            to enable RGB444
     */
    void forceHdmiRgbColorspace(boolean enabled);

    /**
     * Retrieves the type of tuner presented within the device.
     *
     * @return {@link Tuner}
     */
    Tuner getTunerType();

    /**
     * Gets the temperature of the CPU.
     *
     * @return The temperature of the CPU in degrees Celsius
     */
    int getCpuTemperature();

    /**
     * Switches the current MPI vendor to another one.
     *
     * @param vendor The vendor to use
     */
    void setMpiVendor(IMpiVendor.Name vendor);

    /**
     * Control the behavior of the front LED light.
     *
     * @param enabled <code>true</code> to turn on the light, <code>false</code>
     *            to turn off the light
     */
    void controlPowerLed(boolean enabled);
}
