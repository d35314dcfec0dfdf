package com.android.devicecontrol.mpi.connections;

import com.android.devicecontrol.mpi.vendors.IMpiVendor;

/**
 * MPI connection interface, since MPI commands can be send over different
 * transports (USB serial port ....)
 */
public interface IMpiConnection {

    /**
     * Returns whether a port was opened; the vendor supplies the port settings and receives all
     * incoming data.
     */
    boolean connect(IMpiVendor mpiVendor);
    void disconnect();

    void write(byte[] bytes);
}
