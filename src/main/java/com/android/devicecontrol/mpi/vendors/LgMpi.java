package com.android.devicecontrol.mpi.vendors;

import com.android.devicecontrol.hardware.IHardwareDevice;
import com.android.devicecontrol.mpi.messages.MpiMessage;
import com.android.devicecontrol.mpi.messages.MpiNoOpMessage;
import com.android.devicecontrol.mpi.utils.Utils;
import com.android.devicecontrol.utils.Log;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * MPI specific implementation for LG
 */
public class LgMpi extends BaseMpiVendor {

    // Master poll command
    private static final byte CMD_POLL = (byte) 0xB0;

    // Master key command
    private static final byte CMD_KEY = (byte) 0xE1;

    // slave response header mask (drop ACK, Power and Signal bits)
    private static final byte RESPONSE_MASK = (byte) 0xDC;
    // slave response - ack bit mask
    private static final byte ACKNOWLEDGE_MASK = (byte) (1 << 5);
    // slave response - power bit mask
    private static final byte POWER_MASK = (byte) (1 << 1);
    // slave response - signal bit mask
    private static final byte SIGNAL_MASK = (byte) (1 << 0);

    // slave response data
    private static final byte TV_STATUS_RESPONSE = (byte) 0x80;
    /**
     * Each type is a header byte with the ack, power and signal bits cleared by RESPONSE_MASK; for
     * example 0xA2 & 0xDC = 0x80 is a status response with ack and power set.
     */
    private static final byte TV_KEY_RESPONSE = (byte) 0xC0;
    private static final byte TV_POWER_RESPONSE = (byte) 0x90;
    private static final byte TV_MODEL_RESPONSE = (byte) 0x84;
    private static final byte TV_DATA_RESPONSE = (byte) 0x88;
    private static final byte TV_NVM_RESPONSE = (byte) 0x8C;
    private static final byte TV_DTV_RESPONSE = (byte) 0xD8;

    // remote key codes
    private static final byte REMOTE_POWER_ON = (byte) 0x10;
    /**
     * Key codes are sent as the second byte of a CMD_KEY frame.
     */
    private static final byte REMOTE_POWER_OFF = (byte) 0x11;
    private static final byte REMOTE_TOGGLE_MUTE = (byte) 0x13;
    private static final byte REMOTE_VOLUME_UP = (byte) 0x0A;
    private static final byte REMOTE_VOLUME_DOWN = (byte) 0x0B;

    private static final String TAG = LgMpi.class.getSimpleName();

    private static final boolean EXTENDED_DEBUG = false;

    /**
     * EDID manufacturer name of LG TVs
     */
    public static final String EDID_BRAND_NAME = "GSM";

    // Message processor, to extract MPI responses from byte stream
    private final MessageProcessor mProcessor = new MessageProcessor();

    // MPI command: no operation
    private final byte[] mNoOpMessage;

    /**
     * Constructor
     * @param hardwareDevice To get hardware device related information
     */
    public LgMpi(IHardwareDevice hardwareDevice) {
        // Registers this vendor with the hardware device.
        hardwareDevice.setMpiVendor(IMpiVendor.Name.LG);

        // MPI command: no operation
        mOutputStream.write(CMD_POLL);
        // The stream is still empty here, so the checksum covers 0xB0 alone and the poll frame is
        // B0 B0.
        writeChecksum();
        // Taken as a copy before createCommand starts reusing the shared stream.
        mNoOpMessage = mOutputStream.toByteArray();
    }

    /**
     * The serial link runs at 1200 baud, 8 data bits, 1 stop bit, no parity.
     */
    @Override
    public void setConnectionParameters(UsbSerialPort port) throws IOException {
        // setConnectionParameters for MPI
        port.setParameters(1200, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1,
                UsbSerialPort.PARITY_NONE);
    }

    @Override
    public IMpiVendor.Status getTvStatus() {
        return mProcessor.getStatus();
    }

    @Override
    public void processData(byte[] data) {
        // Bytes pass through the ring buffer and are drained right away, so all parsing state
        // lives in the processor.
        mBuffer.put(data);
        while (mBuffer.size() > 0) {
            byte b = mBuffer.pop();
            mProcessor.process(b);
        }
    }

    @Override
    public byte[] controlPower(boolean isPowerOn) {
        // toByteArray copies the frame, because createCommand reuses one stream. Power on gives E1
        // 10 F1.
        return createCommand(isPowerOn? REMOTE_POWER_ON : REMOTE_POWER_OFF).toByteArray();
    }

    @Override
    public byte[] toggleMute() {
        return createCommand(REMOTE_TOGGLE_MUTE).toByteArray();
    }

    @Override
    public byte[] volumeUp() {
        return createCommand(REMOTE_VOLUME_UP).toByteArray();
    }

    @Override
    public byte[] volumeDown() {
        return createCommand(REMOTE_VOLUME_DOWN).toByteArray();
    }

    /**
     * The frame is CMD_KEY, key code, checksum. The stream is reset because it still holds the
     * previous frame; the returned stream is shared, so callers copy it before the next command.
     */
    private ByteArrayOutputStream createCommand(byte keyCode) {
        /* Generate MPI message */
        mOutputStream.reset();

        mOutputStream.write(CMD_KEY);
        mOutputStream.write(keyCode);

        /* Append checksum of the previous bytes */
        writeChecksum();

        return mOutputStream;
    }


    /**
     * Class modelling a LG MPI responses
     */
    private final class MessageProcessor {

        /**
         * Reusable internal output stream
         */
        private final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();

        // Splitted reponse information
        private byte mResponseType;
        /**
         * Flags decoded from the most recent header byte; mPower drives getStatus.
         */
        private boolean mAck;
        private boolean mPower;
        private boolean mSignal;

        // Current message
        private MpiMessage mMessage;

        // Size of the message to process
        private int mMessageSize;

        /**
         * Process one byte of data
         * @param item Byte content to process
         * @return True on successful operation, False otherwise
         */
        public boolean process(byte item) {
            // Every byte is buffered; the first byte of a frame decides how long the frame is.
            mOutputStream.write(item);
            if (mOutputStream.size() == 1) {
                if (isTVResponse(item)) {
                    // The flag bits are set as soon as the header arrives, before the checksum has
                    // been checked.
                    mResponseType = (byte) (item & RESPONSE_MASK);
                    mAck = (item & ACKNOWLEDGE_MASK) != 0;
                    mPower = (item & POWER_MASK) != 0;
                    mSignal = (item & SIGNAL_MASK) != 0;

                    switch (mResponseType) {
                        case TV_STATUS_RESPONSE:
                        case TV_MODEL_RESPONSE:
                            // mMessageSize counts body bytes only, excluding the header and the
                            // checksum.
                            mMessageSize = 1;
                            break;
                        case TV_KEY_RESPONSE:
                        case TV_POWER_RESPONSE:
                            mMessageSize = 1;
                            break;
                        case TV_DATA_RESPONSE:
                            mMessageSize = 2;
                            break;
                        case TV_NVM_RESPONSE:
                            mMessageSize = 3;
                            break;
                        case TV_DTV_RESPONSE:
                            mMessageSize = 3;
                            break;
                        default:
                            Log.d(TAG, "Response type " + mResponseType
                                    + " is not a valid response");
                            mOutputStream.reset();
                            return false;
                    }

                    // Message has type (1 byte) + message size + checksum (1 byte)
                    int totalSize = 1 + mMessageSize + 1;
                    //Don't care about the message body and reuse this class for check
                    mMessage = new MpiNoOpMessage(mOutputStream);
                    // A data response, for example, gives 1 + 2 + 1 = 4 bytes in total.
                    mMessage.setSize(totalSize);
                } else {
                    // A first byte that is not a known header is dropped, so the parser tries
                    // again on the next byte.
                    Log.d(TAG, "Wrong connect of the message");
                    mOutputStream.reset();
                    return false;
                }
            } else {
                // Each frame is at least 3 bytes, so nothing is checked until that many have
                // arrived.
                if (mMessage != null && mMessage.getSize() > 0 && mOutputStream.size() >= 3) {
                    if (mMessage.isComplete()) {
                        // The checksum is the last byte of the frame and covers every byte before
                        // it.
                        byte originChecksum = mOutputStream.toByteArray()[mMessage.getSize() - 1];
                        byte calculatedChecksum
                                = Utils.getChecksum(mOutputStream, mMessage.getSize() - 1);
                        if (originChecksum == calculatedChecksum) {
                            // When we get a valid MPI response, we are connected for sure
                            setConnected(true);

                            saveLastMessageTimestamp();

                            // Answer with a poll message
                            if (mCallback != null) {
                                // Every valid response is answered with a poll, which keeps the
                                // exchange with the TV going.
                                mCallback.onNewMessage(mNoOpMessage);
                            }

                            // Clean the output stream
                            mOutputStream.reset();
                            // Clearing the message makes the next byte be read as a new header.
                            mMessage = null;
                        } else { // For LG searching for the response address only
                            // On a bad checksum, the bytes after the first are fed back through
                            // process, so a real header inside the bad frame can start a new
                            // frame. Depth is bounded by the frame length, at most 5 bytes.
                            byte[] bytes = mOutputStream.toByteArray();
                            mOutputStream.reset();

                            // Search the old data again, from its next byte
                            for (int i = 1; i < bytes.length; i++) {
                                process(bytes[i]);
                            }
                        }
                    }
                }
            }

            return true;
        }

        /**
         * Check whether the response corresponding to the TV
         * @param responseType The response type
         * @return true if this corresponds to the TV
         */
        private boolean isTVResponse(byte responseType) {
            // The status bits are masked off first so they do not affect which type matches.
            responseType = (byte) (responseType & RESPONSE_MASK);
            return (responseType == TV_STATUS_RESPONSE)
                    || (responseType == TV_MODEL_RESPONSE)
                    || (responseType == TV_DTV_RESPONSE)
                    || (responseType == TV_DATA_RESPONSE)
                    || (responseType == TV_KEY_RESPONSE)
                    || (responseType == TV_NVM_RESPONSE)
                    || (responseType == TV_POWER_RESPONSE);
        }

        /**
         * @return TV status
         */
        public IMpiVendor.Status getStatus() {
            // Reads OFF until a header has been received.
            return mPower ? IMpiVendor.Status.ON : IMpiVendor.Status.OFF;
        }
    }
}
