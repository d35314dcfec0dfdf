package com.android.devicecontrol.mpi.vendors;

import com.android.devicecontrol.mpi.connections.IMpiConnection;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;

/**
 * MPI specific interface
 */
public interface IMpiVendor {

    /**
     * Vendor constructors report this to the hardware device; the vendor factory picks by EDID
     * manufacturer code, not by this enum.
     */
    enum Name { SAMSUNG, LG }
    /**
     * UNKNOWN exists, but LgMpi only reports OFF or ON, taken from the power bit of the last
     * response header.
     */
    enum Status { UNKNOWN, OFF, ON }

    /**
     * Set the connection parameter for UsbSerialPort
     *
     * @param port The connected port
     * @throws IOException Throws IOException when the connection goes wrong
     */
    void setConnectionParameters(UsbSerialPort port) throws IOException;

    /**
     * Set the MPI connection to use
     * @param conn The MPI connection object
     */
    void setMpiConnection(IMpiConnection conn);

    /**
     * Set callback for different MPI events
     * @param callback The callback
     */
    void setCallback(IMpiVendorCallback callback);

    /**
     * Whether we are connected to the MPI or not
     * @return true if connected, false otherwise
     */
    boolean isConnected();

    /**
     * Update connection status with the specified value
     *
     * @param connected connected (true) or not (false)
     */
    void setConnected(boolean connected);

    /**
     * TV status getter
     * @return TV status
     */
    Status getTvStatus();

    /**
     * Get last message timestamp
     * @return the timestamp
     */
    long getLastMessageTimestamp();

    /**
     * MPI data processing function
     *
     * @param data Data received by the UsbSerialPort
     */
    void processData(byte[] data);

    /**
     * Send power command to MPI
     * @param isPowerOn true to send power ON command
     * @return Command to send
     */
    byte[] controlPower(boolean isPowerOn);

    /**
     * Toggle the audio mute
     * @return the command to send
     */
    byte[] toggleMute();

    /**
     * Increase volume
     * @return the command to send
     */
    byte[] volumeUp();

    /**
     * Lower volume
     * @return the command to send
     */
    byte[] volumeDown();
}
