// Stand-in for usb-serial-for-android (not served by Maven Central): runs (as a Runnable on the caller's executor)
// a loop that writes the bytes queued by writeAsync to the port and hands the bytes read from the port to the
// listener's onNewData, until stop(); an IOException ends the loop through onRunError.
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SerialInputOutputManager implements Runnable {

    private static final int READ_TIMEOUT_MS = 20;
    private static final int WRITE_TIMEOUT_MS = 1000;
    private static final int BUFFER_SIZE = 4096;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    public enum State {
        STOPPED, RUNNING, STOPPING
    }

    private final UsbSerialPort mPort;
    private final Listener mListener;
    private final ByteArrayOutputStream mWriteBuffer = new ByteArrayOutputStream();
    private volatile State mState = State.STOPPED;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        mPort = port;
        mListener = listener;
    }

    public void writeAsync(byte[] data) {
        synchronized (mWriteBuffer) {
            mWriteBuffer.write(data, 0, data.length);
        }
    }

    public synchronized void stop() {
        if (mState == State.RUNNING) {
            mState = State.STOPPING;
        }
    }

    public State getState() {
        return mState;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (mState != State.STOPPED) {
                throw new IllegalStateException("Already running");
            }
            mState = State.RUNNING;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while (mState == State.RUNNING) {
                byte[] out;
                synchronized (mWriteBuffer) {
                    out = mWriteBuffer.toByteArray();
                    mWriteBuffer.reset();
                }
                if (out.length > 0) {
                    mPort.write(out, WRITE_TIMEOUT_MS);
                }
                int len = mPort.read(buffer, READ_TIMEOUT_MS);
                if (len > 0 && mListener != null) {
                    mListener.onNewData(Arrays.copyOf(buffer, len));
                }
            }
        } catch (IOException | RuntimeException e) {
            if (mState == State.RUNNING && mListener != null) {
                mListener.onRunError(e);
            }
        } finally {
            mState = State.STOPPED;
        }
    }
}
