package com.android.devicecontrol.model;

/**
 * A named command sent to the server.
 */
public class RemoteCommand {

    private final String mCommand;

    public RemoteCommand(String command) {
        mCommand = command;
    }

    public String getCommand() {
        return mCommand;
    }

    @Override
    public String toString() {
        return mCommand;
    }
}
