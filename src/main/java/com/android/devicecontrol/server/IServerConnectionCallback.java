package com.android.devicecontrol.server;

import com.android.devicecontrol.model.RemoteRequestCommand;

public interface IServerConnectionCallback {

    void onConnected();

    void onDisconnected();

    void onConnectError();

    void onReceivedRemoteCommand(RemoteRequestCommand command);

}
