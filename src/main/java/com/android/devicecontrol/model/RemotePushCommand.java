package com.android.devicecontrol.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A remote command received by push (Pushy, Firebase) or made locally, handed to DeviceControlService as an intent extra.
 */
public class RemotePushCommand implements Parcelable {

    private String deviceId;
    private int actionType = -1;
    private String remoteActionId;
    private String remoteSessionId;

    public RemotePushCommand() {
    }

    protected RemotePushCommand(Parcel in) {
        deviceId = in.readString();
        actionType = in.readInt();
        remoteActionId = in.readString();
        remoteSessionId = in.readString();
    }

    public static final Creator<RemotePushCommand> CREATOR = new Creator<RemotePushCommand>() {
        @Override
        public RemotePushCommand createFromParcel(Parcel in) {
            return new RemotePushCommand(in);
        }

        @Override
        public RemotePushCommand[] newArray(int size) {
            return new RemotePushCommand[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(actionType);
        dest.writeString(remoteActionId);
        dest.writeString(remoteSessionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getRemoteActionId() {
        return remoteActionId;
    }

    public void setRemoteActionId(String remoteActionId) {
        this.remoteActionId = remoteActionId;
    }

    public String getRemoteSessionId() {
        return remoteSessionId;
    }

    public void setRemoteSessionId(String remoteSessionId) {
        this.remoteSessionId = remoteSessionId;
    }

    @Override
    public String toString() {
        return "RemotePushCommand{deviceId=" + deviceId + ", actionType=" + actionType
                + ", remoteActionId=" + remoteActionId + ", remoteSessionId=" + remoteSessionId + "}";
    }
}
