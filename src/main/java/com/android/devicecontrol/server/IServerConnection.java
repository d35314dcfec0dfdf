package com.android.devicecontrol.server;

import androidx.annotation.IntDef;

import com.android.devicecontrol.model.Event;
import com.android.devicecontrol.model.RemoteResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IServerConnection {
    int STATUS_FAILED = -1;
    int STATUS_CLOSED = 0;
    int STATUS_OPEN = 1;
    @IntDef({STATUS_FAILED, STATUS_CLOSED, STATUS_OPEN})
    @Retention(RetentionPolicy.SOURCE)
    @interface SocketStatusType {}

    void onCreate();
    void onDestroy();

    void setCallback(IServerConnectionCallback callback);

    void connect();

    void disconnect();

    void sendEvent(Event event);
    void sendResponse(RemoteResponse response);

    boolean isConnected();
}
