/*
 * Builds a USB serial connection for the given vendor and returns it only when its connect call
 * succeeds, so callers get either a connected object or null.
 */
package com.android.devicecontrol.mpi.connections;

import android.content.Context;

import com.android.devicecontrol.mpi.vendors.IMpiVendor;
import com.android.devicecontrol.utils.Log;

/**
 * Factory to create MpiConnection instances
 */
public class MpiConnectionFactory {

    private static final String TAG = MpiConnectionFactory.class.getSimpleName();

    public static IMpiConnection connect(Context ctx, IMpiVendor mpiVendor) {
        Log.d(TAG, "[connect] Connecting to MPI over USB Serial");
        IMpiConnection mpiConnection = new UsbSerialMpiConnection(ctx);
        // A failed connect drops the new object and the caller gets null.
        if (mpiConnection.connect(mpiVendor)) {
            return mpiConnection;
        }
        return null;
    }
}
