package com.android.devicecontrol.mpi.utils;

import android.os.SystemProperties;

import java.io.ByteArrayOutputStream;

/**
 * Class to aggregate common functions used by different classes around MPI
 */
public class Utils {

    public static byte getChecksum(ByteArrayOutputStream outputStream) {
        return getChecksum(outputStream.toByteArray(), outputStream.size());
    }
    /**
     * Only the first size bytes are summed, which lets callers leave out a trailing checksum byte.
     */
    public static byte getChecksum(ByteArrayOutputStream outputStream, int size) {
        return getChecksum(outputStream.toByteArray(), size);
    }
    /**
     * The sum wraps modulo 256 through byte overflow, e.g. 0xB0 + 0x60 = 0x10. length must not
     * exceed data.length.
     */
    public static byte getChecksum(byte[] data, int length) {
        /* Checksum calculation: sum of the first 'length' bytes */
        byte checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum += data[i];
        }

        return checksum;
    }

    /**
     * Whether the MPI service is running or not
     * @return boolean
     */
    public static boolean isMpiServiceRunning() {
        // Reads false when the property is unset.
        return SystemProperties.getBoolean("sys.dc.isMpiSvcRunning", false);
    }

    /**
     * Set MPI service status
     * @param status When true, this property is set. Otherwise, reset.
     */
    public static void setMpiServiceRunning(boolean status) {
        // Stored as "true" or "false", which getBoolean parses back.
        SystemProperties.set("sys.dc.isMpiSvcRunning", Boolean.toString(status));
    }

    /**
     * Get MPI vendor name
     * @return the name of the MPI
     */
    public static String getMpiVendor() {
        // Returns an empty string when the property is unset.
        return SystemProperties.get("sys.dc.mpiVendor", "");
    }

    /**
     * Set MPI vendor name
     * @param name The MPI vendor name to set
     */
    public static void setMpiVendor(String name) {
        SystemProperties.set("sys.dc.mpiVendor", name);
    }

    /**
     * Whether the MPI is connected or not
     * @return true if connected, false otherwise
     */
    public static boolean isMpiConnected() {
        return SystemProperties.getBoolean("sys.dc.isMpiConnected", false);
    }

    /**
     * Set MPI connection status
     * @param status When true, this property is set. Otherwise, reset.
     */
    public static void setMpiConnected(boolean status) {
        SystemProperties.set("sys.dc.isMpiConnected", Boolean.toString(status));
    }
}
