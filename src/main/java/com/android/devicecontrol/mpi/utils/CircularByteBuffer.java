package com.android.devicecontrol.mpi.utils;

import com.android.internal.util.HexDump;

/**
 * Implementation of circular buffer for bytes
 */
public class CircularByteBuffer {

    /**
     * One slot always stays empty so that full and empty can be told apart, leaving room for at
     * most 4095 bytes.
     */
    private int MAX_CAPACITY = 4096;
    private byte[] mBytes = new byte[MAX_CAPACITY];
    private int mHead = 0;
    private int mTail = 0;

    private int increment(int index) {
        return (index + 1) % MAX_CAPACITY;
    }

    /**
     * Add several bytes to the buffer
     *
     * @param array The bytes array to add
     */
    public void put(byte[] array) {
        if (array != null && array.length > 0) {
            for (byte b : array) {
                put(b);
            }
        }
    }

    /**
     * Add a byte to the buffer
     *
     * @param b The byte to add
     */
    public void put(byte b) {
        mBytes[mTail] = b;
        int newTail = increment(mTail);
        // When full, the oldest byte is dropped by advancing the head, so writes never fail but
        // old data is lost.
        if (newTail == mHead) {
            mHead = increment(mHead);
        }
        mTail = newTail;
    }

    /**
     * Pop a byte from the buffer
     *
     * @return The retrieved byte
     */
    public byte pop() {
        // Callers must check size() first; this does not test for an empty buffer.
        byte b = head();
        mHead = increment(mHead);
        return b;
    }

    /**
     * Erase the 'length' next bytes from the head of the buffer
     *
     * @param length The number of bytes to erase
     */
    public boolean erase(int length) {
        // Refuses to erase more than is held and leaves the buffer unchanged in that case.
        if (length > size()) {
            return false;
        }
        for (int i = 0; i < length; ++i) {
            pop();
        }
        return true;
    }

    /**
     * Get the next available byte in the buffer
     *
     * @return The next available byte
     */
    public byte head() {
        return get(0);
    }

    /**
     * Dump buffer
     */
    public String dump() {
        String dump = "buffer: ";
        for (int i = 0; i < size(); i = increment(i)) {
            dump += "(" + i + ") " + HexDump.toHexString(get(i)) + " ";
        }

        return dump;
    }

    /**
     * Get a byte by its offset
     *
     * @param index The offset
     * @return The byte
     */
    public byte get(int index) {
        // Adding MAX_CAPACITY keeps small negative offsets in range: head 0 and index -1 give slot
        // 4095.
        int i = (mHead + index + MAX_CAPACITY) % MAX_CAPACITY;
        return mBytes[i];
    }

    /**
     * Get CircularByteBuffer size in bytes
     *
     * @return The size
     */
    public int size() {
        // Example: head 4090 and tail 5 give (5 + 4096 - 4090) % 4096 = 11 bytes.
        return (mTail + MAX_CAPACITY - mHead) % MAX_CAPACITY;
    }
}
