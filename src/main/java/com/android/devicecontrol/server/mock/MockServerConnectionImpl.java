package com.android.devicecontrol.server.mock;

import com.android.devicecontrol.model.Event;
import com.android.devicecontrol.model.RemoteResponse;
import com.android.devicecontrol.server.IServerConnection;
import com.android.devicecontrol.server.IServerConnectionCallback;

public class MockServerConnectionImpl implements IServerConnection {

    private static final String TAG = "MockServerConnection";

    private final Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while(true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    });

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        mThread.interrupt();
    }

    @Override
    public void setCallback(IServerConnectionCallback callback) {

    }

    @Override
    public void connect() {
        mThread.start();
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void sendEvent(Event event) {

    }

    @Override
    public void sendResponse(RemoteResponse response) {

    }

    @Override
    public boolean isConnected() {
        return false;
    }
}
