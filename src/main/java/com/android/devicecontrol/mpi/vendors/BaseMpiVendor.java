package com.android.devicecontrol.mpi.vendors;

import android.content.Intent;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.mpi.connections.IMpiConnection;
import com.android.devicecontrol.mpi.utils.CircularByteBuffer;
import com.android.devicecontrol.mpi.utils.Utils;
import com.android.devicecontrol.utils.Log;

import java.io.ByteArrayOutputStream;

/**
 * Implementation of IMpiVendor methods that can be reused across vendors
 */
public abstract class BaseMpiVendor implements IMpiVendor {

    private static final String TAG = BaseMpiVendor.class.getSimpleName();

    /**
     * Reusable internal output stream
     */
    protected final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();

    /**
     * Incoming bytes pass through here before parsing; when full it overwrites its oldest data.
     */
    protected final CircularByteBuffer mBuffer = new CircularByteBuffer();

    /**
     * Callback to trigger for different MPI events
     */
    protected IMpiVendorCallback mCallback;

    /**
     * Reusable MPI connection interface
     */
    protected IMpiConnection mMpiConnection;

    /**
     * Wall-clock milliseconds, 0 until saveLastMessageTimestamp is first called.
     */
    private long mLastMessageTimestamp;
    /**
     * Whether we are connected or not
     */
    private boolean mIsConnected;

    @Override
    public void setMpiConnection(IMpiConnection mpiConnection) {
        mMpiConnection = mpiConnection;
    }

    @Override
    public void setCallback(IMpiVendorCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * When the MPI vendor is connected, we override this method to:
     *   - set the Android property
     *   - fire the broadcast
     *
     * @param connected MPI is connected or not
     */
    @Override
    public void setConnected(boolean connected) {
        // The broadcast and property change only on a state change, so repeated valid responses
        // fire a single MPI_CONNECTED.
        if (isConnected() != connected) {
            Log.d(TAG, "[setConnected] " + (connected ? "Connected to" : "Disconnected from")
                    + " MPI");
            mIsConnected = connected;
            Intent intent = new Intent(isConnected()? "com.android.devicecontrol.action.MPI_CONNECTED"
                                                    : "com.android.devicecontrol.action.MPI_DISCONNECTED");
            // Ordered broadcast with no receiver permission required.
            DeviceControl.getInstance().sendOrderedBroadcast(intent, null);
            Utils.setMpiConnected(mIsConnected);
        }
    }

    @Override
    public long getLastMessageTimestamp() {
        return mLastMessageTimestamp;
    }

    /**
     * Write checksum for the current outputstream content
     * into the output stream
     */
    protected void writeChecksum() {
        // The checksum covers everything currently in the stream, so it must be written last,
        // after a reset if the stream held an earlier frame.
        mOutputStream.write(Utils.getChecksum(mOutputStream));
    }

    protected void saveLastMessageTimestamp() {
        // Uses the wall clock, so the value moves if the system time is changed.
        mLastMessageTimestamp = System.currentTimeMillis();
    }

}
