package com.android.devicecontrol.mpi.vendors;

/**
 * To be implemented by MPI service
 */
public interface IMpiVendorCallback {

    /**
     * To be called when a new message is ready to be sent
     * @param message Message to send
     */
    void onNewMessage(byte[] message);
}
