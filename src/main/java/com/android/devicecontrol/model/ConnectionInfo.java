package com.android.devicecontrol.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * State of the connections shown in the settings: 1 ok, 0 off, -1 failed.
 */
public class ConnectionInfo implements Parcelable {

    public static final int BACKEND = 0;
    public static final int SOCKET = 1;
    public static final int PUSH = 2;

    @SerializedName("backend_connection")
    private int backendConnection;

    @SerializedName("socket_connection")
    private int socketConnection;

    @SerializedName("push_notifications")
    private int pushNotifications;

    public ConnectionInfo() {
    }

    protected ConnectionInfo(Parcel in) {
        backendConnection = in.readInt();
        socketConnection = in.readInt();
        pushNotifications = in.readInt();
    }

    public static final Creator<ConnectionInfo> CREATOR = new Creator<ConnectionInfo>() {
        @Override
        public ConnectionInfo createFromParcel(Parcel in) {
            return new ConnectionInfo(in);
        }

        @Override
        public ConnectionInfo[] newArray(int size) {
            return new ConnectionInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(backendConnection);
        dest.writeInt(socketConnection);
        dest.writeInt(pushNotifications);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @param index 0 backend, 1 socket, 2 push notifications
     * @param state 1 ok, 0 off, -1 failed
     */
    public void set(int index, int state) {
        switch (index) {
            case BACKEND:
                backendConnection = state;
                break;
            case SOCKET:
                socketConnection = state;
                break;
            case PUSH:
                pushNotifications = state;
                break;
            default:
                throw new IllegalArgumentException("Unknown connection index " + index);
        }
    }

    public int getBackendConnection() {
        return backendConnection;
    }

    public void setBackendConnection(int backendConnection) {
        this.backendConnection = backendConnection;
    }

    public int getSocketConnection() {
        return socketConnection;
    }

    public void setSocketConnection(int socketConnection) {
        this.socketConnection = socketConnection;
    }

    public int getPushNotifications() {
        return pushNotifications;
    }

    public void setPushNotifications(int pushNotifications) {
        this.pushNotifications = pushNotifications;
    }
}
