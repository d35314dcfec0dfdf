package com.android.devicecontrol.mpi.messages;

import java.io.ByteArrayOutputStream;

/**
 * Base class for MPI messages
 */
public abstract class MpiMessage {

    private static final String TAG = MpiMessage.class.getSimpleName();

    /**
     * The stream is owned by the caller, which appends bytes; this class only reads its size and
     * content.
     */
    private final ByteArrayOutputStream mOutputStream;
    /**
     * Stays 0 until setSize, so an empty stream counts as complete by default.
     */
    private int mSize;

    /**
     * Constructor
     * @param outputStream The output stream to write the result to
     */
    public MpiMessage(ByteArrayOutputStream outputStream) {
        mOutputStream = outputStream;
    }

    /**
     * Get the size of the message
     * @return size
     */
    public int getSize() {
        return mSize;
    }

    /**
     * Set the size of the message
     * @param size
     */
    public void setSize(int size) {
        mSize = size;
    }

    /**
     * Whether we have enough data to build the message
     * @return true if the message is complete, false otherwise
     */
    public boolean isComplete() {
        // Requires exact equality; a stream that grows past the size stays incomplete until it is
        // reset.
        return mOutputStream.size() == getSize();
    }

    /**
     * Get the message content
     * @return the content
     */
    public byte[] getData() {
        return mOutputStream.toByteArray();
    }
}
