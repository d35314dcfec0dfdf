package com.android.devicecontrol.server.socketio;

import com.android.devicecontrol.model.RemoteCommand;

public class SocketIoRemoteCommand extends RemoteCommand {

    public static final String EMITTER = "remote-command";

    public SocketIoRemoteCommand(String command){
        super(command);
    }

}
