package com.brimevia.services.services;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.IBinder;

import com.brimevia.services.R;
import com.brimevia.services.utils.Log;
import com.brimevia.services.utils.Utils;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSocketIoService extends Service {
    private static final String TAG = "BaseSocketIoService";

    protected static final String EXTRA_STOP_SERVICE   = "com.brimevia.services.socket.io.extra.STOP_SERVICE";
    private static final   int    HEARTBEAT_TIMEOUT    = 15000; // 15s
    private static volatile boolean sIsRunning;

    private final Object             mNetworksLock      = new Object();
    private final Map<String /*id*/, Network> mAvailableNetworks = new HashMap<>();

    protected volatile boolean mStopService;
    private   volatile boolean mIsConnecting;

    private Socket mSocket;
    private int    mHeartbeatPolling;

    private final Thread mSocketThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!mStopService) {
                if (!mSocket.connected()) {
                    tryConnect();
                }

                doSleep(1);
            }

            stopSelf();
        }
    });

    private final Handler mHandler = new Handler();

    private final Runnable mHeartbeatTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "[mHeartbeatTimeoutRunnable] The heartbeat did not receive any ACK response");

            tryDisconnect();
        }
    };

    private final Runnable mHeartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSocket == null || !mSocket.connected()) {
                Log.d(TAG, "[mHeartbeatRunnable] Socket not connected, the heartbeat will not be sent");
            } else {
                Log.d(TAG, "[mHeartbeatRunnable] Sending heartbeat");

                mHandler.postDelayed(mHeartbeatTimeoutRunnable, HEARTBEAT_TIMEOUT);

                mSocket.emit("heartbeat", "", new Ack() {
                    @Override
                    public void call(Object... args) {
                        if (mSocket.connected()) {
                            Log.d(TAG, "[mHeartbeatRunnable] Heartbeat ACK received");

                            mHandler.removeCallbacks(mHeartbeatTimeoutRunnable);
                        }
                    }
                });
            }

            mHandler.postDelayed(this, mHeartbeatPolling);
        }
    };

    private final Emitter.Listener mOnConnect      = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            onConnected();
        }
    };

    private final Emitter.Listener mOnDisconnect   = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            onDisconnected();
        }
    };

    private final Emitter.Listener mOnConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            onConnectError();
        }
    };

    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);

            synchronized (mNetworksLock) {
                int size = mAvailableNetworks.size();
                mAvailableNetworks.put(network.toString(), network);

                if (mAvailableNetworks.size() != size) {
                    Log.d(TAG, "[mNetworkCallback] A new network with id " +
                            network.toString() + " is available.");

                    tryDisconnect();
                }
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);

            synchronized (mNetworksLock) {
                int size = mAvailableNetworks.size();

                Log.d(TAG, "[mNetworkCallback] Network with id " +
                        network.toString() + " is not available anymore.");

                mAvailableNetworks.remove(network.toString());

                if (size != mAvailableNetworks.size()) {
                    tryDisconnect();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "[onCreate] Creating service");
        mSocket = getSocket();
        mSocket.on(Socket.EVENT_CONNECT, mOnConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, mOnDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, mOnConnectError);

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build();

        connectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback);

        // Check if socket has heartbeat
        if (this.getResources().getBoolean(R.bool.socket_io_has_heartbeat)) {
            // Generate a random delay between 50 and 75 seconds for heartbeat polling
            mHeartbeatPolling = 1000 * Utils.randInt(50, 75);
            Log.v(TAG, "[onCreate] Using " + mHeartbeatPolling + " milliseconds delay between each heartbeat polling");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "[onStartCommand] Received start command. Is running? " + sIsRunning);
        if (intent != null) {
            mStopService = intent.getBooleanExtra(EXTRA_STOP_SERVICE, false);
        }

        if (!sIsRunning && !mStopService) {
            sIsRunning = true;
            mSocketThread.start();

            Intent startIntent = new Intent("com.android.devicecontrol.action.STARTED");
            sendBroadcast(startIntent, "com.android.devicecontrol.PRIVATE");
        }

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "[onDestroy] Destroying service. Sending interrupt command to the threads");
        sIsRunning = false;
        mStopService = true;

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);

        connectivityManager.unregisterNetworkCallback(mNetworkCallback);

        tryDisconnect();
        mHandler.removeCallbacksAndMessages(null);

        mSocket.off(Socket.EVENT_CONNECT);
        mSocket.off(Socket.EVENT_DISCONNECT);
        mSocket.off(Socket.EVENT_CONNECT_ERROR);
        mSocketThread.interrupt();

        super.onDestroy();
    }

    protected void doSleep(int period) {
        try {
            Thread.sleep(period * 1000);
        } catch (InterruptedException ignore) {
        }
    }

    protected void tryConnect() {
        if (mSocket.connected()) {
            Log.v(TAG, "[tryConnect] Socket already connected");

        } else if (mAvailableNetworks.isEmpty()) {
            Log.v(TAG, "[tryConnect] Not trying to connect the socket as there is no connectivity");

        } else if (!mIsConnecting) {
            mIsConnecting = true;
            Log.v(TAG, "[tryConnect] Connecting...");
            mSocket.connect();
        }
    }

    protected void tryDisconnect() {
        if (mSocket.connected()) {
            Log.v(TAG, "[tryDisconnect] Disconnecting...");
            mSocket.disconnect();
        } else {
            Log.v(TAG, "[tryDisconnect] Socket already disconnected");
        }
    }

    protected void onConnected() {
        Log.d(TAG, "[onConnected] Socket connected");

        mHandler.removeCallbacksAndMessages(null);

        if (mHeartbeatPolling > 0) {
            mHandler.postDelayed(mHeartbeatRunnable, mHeartbeatPolling);
        }

        mIsConnecting = false;
    }

    protected void onDisconnected() {
        Log.d(TAG, "[onDisconnected] Socket disconnected");

        mHandler.removeCallbacksAndMessages(null);

        mIsConnecting = false;
    }

    protected void onConnectError() {
        Log.d(TAG, "[onConnectError] Connect error");
        mIsConnecting = false;
    }

    protected abstract Socket getSocket();

    public static boolean isRunning() {
        return sIsRunning;
    }
}
