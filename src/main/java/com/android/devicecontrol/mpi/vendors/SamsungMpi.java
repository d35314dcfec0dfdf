package com.android.devicecontrol.mpi.vendors;

import com.android.devicecontrol.hardware.IHardwareDevice;
import com.android.devicecontrol.mpi.messages.MpiMessage;
import com.android.devicecontrol.mpi.messages.MpiNoOpMessage;
import com.android.devicecontrol.mpi.messages.MpiTvRequestIdMessage;
import com.android.devicecontrol.mpi.messages.MpiTvRequestStatusMessage;
import com.android.devicecontrol.utils.Log;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SamsungMpi extends BaseMpiVendor {

  private static final String TAG = "SamsungMpi";

  public static final String EDID_BRAND_NAME = "SAM";

  private static final byte START_MSG = 'X';
  private static final byte ERROR_START_MSG = 'P';

  private static final byte TV_RESPONSE = 0x00;
  private static final byte STB_REQUEST = (byte) 0x80;

  private static final byte POWER_OFF = 0x00;
  private static final byte POWER_ON = (byte) 0x80;

  private static final byte CMD_STB_ID = 0x00; //STB -> TV | TV -> STB
  private static final byte CMD_STB_STATUS = 0x01; //STB -> TV | TV -> STB
  private static final byte CMD_POWER = 0x02;
  private static final byte CMD_IR_CODE = 0x0C;

  private static final byte CMD_TV_ID_REQ = 0x00; //TV -> STB
  private static final byte CMD_TV_STATUS = 0x01; //TV -> STB

  private static final boolean EXTENDED_DEBUG = false;

  private final MessageProcessor mMessageProcessor;

  public SamsungMpi(IHardwareDevice device) {
    device.setMpiVendor(IMpiVendor.Name.SAMSUNG);
    mMessageProcessor = new MessageProcessor();
  }

  @Override
  public IMpiVendor.Status getTvStatus() {
    return IMpiVendor.Status.UNKNOWN;
  }

  @Override
  public void processData(byte[] data) {
    mBuffer.put(data);

    while (mBuffer.size() > 0) {
      byte value = mBuffer.pop();

      // A rejected byte is fed again so it can start a new message
      if (!mMessageProcessor.process(value)) {
        mMessageProcessor.process(value);
      }
    }
  }

  private byte[] processMessage(MpiMessage message) {
    if (message instanceof MpiTvRequestIdMessage) {
      mOutputStream.reset();
      mOutputStream.write(START_MSG);
      mOutputStream.write(STB_REQUEST);
      mOutputStream.write(CMD_STB_ID);
      mOutputStream.write(CMD_POWER);
      mOutputStream.write(0x00);
      mOutputStream.write(POWER_OFF);
      writeChecksum();

      return mOutputStream.toByteArray();
    } else if (message instanceof MpiTvRequestStatusMessage) {
      mOutputStream.reset();
      mOutputStream.write(START_MSG);
      mOutputStream.write(STB_REQUEST);
      mOutputStream.write(CMD_STB_STATUS);
      mOutputStream.write(CMD_POWER);
      mOutputStream.write(0x00);
      mOutputStream.write(POWER_OFF);
      writeChecksum();

      return mOutputStream.toByteArray();
    }
    return null;
  }

  private MpiMessage getMessageFromCommand(ByteArrayOutputStream os, byte value) {
    switch (value) {
      case CMD_TV_ID_REQ:
        return new MpiTvRequestIdMessage(os);
      case CMD_TV_STATUS:
        return new MpiTvRequestStatusMessage(os);
      default:
        return new MpiNoOpMessage(os);
    }
  }

  private final class MessageProcessor {
    private final ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
    private MpiMessage mMessage;

    public boolean process(byte value) {
      mOutputStream.write(value);

      switch (mOutputStream.size()) {
        case 1:
          if (!isValidStartMessage(value)) {
            Log.d(TAG, "Wrong connect of the message");
            mOutputStream.reset();
            return false;
          }
          break;
        case 2:
          if (!isValidTvResponse(value)) {
            Log.d(TAG, "This message did not come from the TV");
            mOutputStream.reset();
            return false;
          }
          break;
        case 3:
          mMessage = getMessageFromCommand(mOutputStream, value);
        case 4:
          mMessage.setSize(5 + value);
          break;
        default:
          if (mMessage != null && mMessage.isComplete()) {
            setConnected(true);
            if (System.currentTimeMillis() - getLastMessageTimestamp() >= 2000) {
              saveLastMessageTimestamp();
              if (mCallback != null) {
                byte[] data = processMessage(mMessage);
                if (data != null) {
                  mCallback.onNewMessage(data);
                }
              }
            }
            mOutputStream.reset();
            mMessage = null;
          }
          break;
      }
      return true;
    }
  }

  private boolean isValidStartMessage(byte value) {
    return ((value == START_MSG) || (value == ERROR_START_MSG));
  }

  private boolean isValidTvResponse(byte value) {
    return value == TV_RESPONSE;
  }

  @Override
  public byte[] controlPower(boolean powerOn) {
    mOutputStream.reset();
    mOutputStream.write(START_MSG);
    mOutputStream.write(STB_REQUEST);
    mOutputStream.write(CMD_POWER);
    mOutputStream.write(0x02);
    mOutputStream.write(powerOn ? POWER_ON : POWER_OFF);
    mOutputStream.write(0x00);
    writeChecksum();

    return mOutputStream.toByteArray();
  }

  @Override
  public void setConnectionParameters(UsbSerialPort port) throws IOException {
    port.setParameters(9600, UsbSerialPort.DATABITS_8, UsbSerialPort.STOPBITS_1,
        UsbSerialPort.PARITY_NONE);
  }

  @Override
  public byte[] toggleMute() {
    mOutputStream.reset();
    mOutputStream.write(START_MSG);
    mOutputStream.write(STB_REQUEST);
    mOutputStream.write(CMD_IR_CODE);
    mOutputStream.write(0x02);
    mOutputStream.write(0x07);
    mOutputStream.write(0x0F);
    writeChecksum();

    return mOutputStream.toByteArray();
  }

  @Override
  public byte[] volumeUp() {
    mOutputStream.reset();
    mOutputStream.write(START_MSG);
    mOutputStream.write(STB_REQUEST);
    mOutputStream.write(CMD_IR_CODE);
    mOutputStream.write(0x02);
    mOutputStream.write(0x07);
    mOutputStream.write(0x07);
    writeChecksum();

    return mOutputStream.toByteArray();
  }

  @Override
  public byte[] volumeDown() {
    mOutputStream.reset();
    mOutputStream.write(START_MSG);
    mOutputStream.write(STB_REQUEST);
    mOutputStream.write(CMD_IR_CODE);
    mOutputStream.write(0x02);
    mOutputStream.write(0x07);
    mOutputStream.write(0x0B);
    writeChecksum();

    return mOutputStream.toByteArray();
  }
}
