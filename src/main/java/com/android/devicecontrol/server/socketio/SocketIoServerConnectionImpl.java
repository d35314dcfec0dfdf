package com.android.devicecontrol.server.socketio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.R;
import com.android.devicecontrol.model.Event;
import com.android.devicecontrol.model.RemoteRequestCommand;
import com.android.devicecontrol.model.RemoteResponse;
import com.android.devicecontrol.server.IServerConnection;
import com.android.devicecontrol.server.IServerConnectionCallback;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.utils.GsonInstance;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SocketIoServerConnectionImpl implements IServerConnection {

    private static final String TAG = "SocketIoServerConnection";

    private IServerConnectionCallback mCallback;

    private final Context mContext;

    private static final String NETWORK_CHANGE_INFO = "on_network_change";
    private static final String NETWORK_CONNECTION_INFO = "network_connection_info";

    private final Socket mSocket;
    private static final int HEARTBEAT_TIMEOUT = 15 * 1000;
    private HandlerThread mSocketHandlerThread;
    private Handler mSocketHandler;
    private static int CONNECT = 1;
    private static int DISCONNECT = 2;
    private int mHeartbeatPolling;
    private boolean mIsConnecting;
    private volatile boolean mDestroyed;

    private final Map<String, Network> mAvailableNetworks = new HashMap<>();

    private static int socketConnectionStatus;

    public static int getSocketConnectionStatus() {
        return socketConnectionStatus;
    }

    public SocketIoServerConnectionImpl(final Context context, final Socket socket) {

        mContext = context;
        mSocket = socket;
    }

    @Override
    public void onCreate() {
        mSocketHandlerThread = new HandlerThread("SHT");
        mSocketHandlerThread.start();
        mSocketHandler = new Handler(mSocketHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                super.handleMessage(inputMessage);
                if (inputMessage.what == CONNECT) {
                    // Keeps reconnecting the socket on this thread until onDestroy
                    while (true) {
                        synchronized (mLock) {
                            if (mDestroyed) {
                                break;
                            }
                            if (!mSocket.connected()) {
                                tryConnect();
                            }
                        }
                        Utils.doSleep(1);
                    }
                } else if (inputMessage.what == DISCONNECT) {
                    disconnect();
                }
            }
        };
        mSocket.on(Socket.EVENT_CONNECT, mOnConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, mOnDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, mOnConnectError);
        mSocket.on("remote_assistance_command_request", mOnRemoteRequest);

        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
        connectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback);
    }

    @Override
    public void onDestroy() {
        synchronized (mLock) {
            mDestroyed = true;
            mSocket.disconnect(); // also ends a connection still being made
        }
        onDisconnected(); // its listener is removed below, before the socket's disconnect event comes
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.unregisterNetworkCallback(mNetworkCallback);

        mSocket.off(Socket.EVENT_CONNECT);
        mSocket.off(Socket.EVENT_DISCONNECT);
        mSocket.off(Socket.EVENT_CONNECT_ERROR);
        mSocket.off(SocketIoRemoteCommand.EMITTER);
        mSocket.off("remote_assistance_command_request");

        mSocketHandlerThread.quitSafely();
        mSocketHandler = null;
        mSocketHandlerThread = null;

        mCallback = null;
    }

    @Override
    public void connect() {
        Message message = new Message();
        message.what = CONNECT;
        mSocketHandler.sendMessage(message);
    }

    @Override
    public void disconnect() {
        tryDisconnect();
    }

    @Override
    public void setCallback(final IServerConnectionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void sendEvent(Event event) {
        mSocket.emit(event.getType(), event.getJSONObject());
    }

    @Override
    public void sendResponse(RemoteResponse response) {
        mSocket.emit("remote_assistance_command_response", response.toJSON());
    }

    @Override
    public boolean isConnected(){
        return mSocket.connected();
    }

    public Socket getSocket() {
        return mSocket;
    }

    private void tryConnect() {
        if (mAvailableNetworks.isEmpty()) {
            Log.v(TAG, "[tryConnect] Not trying to connect the socket as there is no connectivity");
        } else if (!mIsConnecting) {
            mIsConnecting = true;
            Log.d(TAG, "[tryConnect] Connecting...");
            mSocket.connect();
        }
    }

    private void tryDisconnect() {
        if (mSocket.connected()) {
            Log.d(TAG, "[tryDisconnect] Disconnecting...");
            mSocket.disconnect();
        } else {
            Log.d(TAG, "[tryDisconnect] Socket already disconnected");
        }
    }

    private void onConnected() {
        Log.d(TAG, "[onConnected] Socket connected");
        socketConnectionStatus = IServerConnection.STATUS_OPEN;
        mIsConnecting = false;
        if (mCallback != null) {
            mCallback.onConnected();
        }
    }

    private void onDisconnected() {
        Log.d(TAG, "[onDisconnected] Socket disconnected");
        socketConnectionStatus = IServerConnection.STATUS_CLOSED;
        mIsConnecting = false;
        if (mCallback != null) {
            mCallback.onDisconnected();
        }
    }

    private void onConnectError() {
        Log.d(TAG, "[onConnectError] Connect error");
        socketConnectionStatus = IServerConnection.STATUS_FAILED;
        mIsConnecting = false;
        if (mCallback != null) {
            mCallback.onConnectError();
        }
    }

    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(@NonNull Network network) {
            if (DeviceControl.getInstance().getResources().getBoolean(R.bool.has_firebase_crashlytics)) {
                Bundle bundle = new Bundle();
                bundle.putString(NETWORK_CHANGE_INFO, "New network  id=" + network.toString() + " available.");
                DeviceControl.getInstance().addEventToFirebase(NETWORK_CHANGE_INFO, bundle);
            }
            Log.d(TAG, "[mNetworkCallback] on network available");
            super.onAvailable(network);
            tryDisconnect();
            synchronized(mLock) {
                int size = mAvailableNetworks.size();
                mAvailableNetworks.put(network.toString(), network);
                if (mAvailableNetworks.size() != size) {
                    Log.d(TAG, "[mNetworkCallback] A new network with id " + network.toString() + " is available.");
                }
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            if (DeviceControl.getInstance().getResources().getBoolean(R.bool.has_firebase_crashlytics)) {
                Bundle bundle = new Bundle();
                bundle.putString(NETWORK_CHANGE_INFO, "Network  id=" + network.toString() + " lost.");
                DeviceControl.getInstance().addEventToFirebase(NETWORK_CHANGE_INFO, bundle);
            }
            Log.d(TAG, "[mNetworkCallback] on network lost");

            tryDisconnect();
            synchronized(mLock) {
                Log.d(TAG, "[mNetworkCallback] Network with id " + network.toString() + " is not available anymore.");
                mAvailableNetworks.remove(network.toString());
            }
        }
    };

    private final Object mLock = new Object();

    private final Emitter.Listener mOnConnect = new Emitter.Listener() {

        @Override
        public void call(final Object... objects) {
            onConnected();
        }
    };

    private final Emitter.Listener mOnDisconnect = new Emitter.Listener() {

        @Override
        public void call(final Object... objects) {
            onDisconnected();
        }
    };

    private final Emitter.Listener mOnConnectError = new Emitter.Listener() {

        @Override
        public void call(final Object... objects) {
            if (objects != null) {
                for (Object o : objects) {
                    Log.e("Test", o.toString());
                }
            }
            onConnectError();
        }
    };

    private final Emitter.Listener mOnRemoteRequest = new Emitter.Listener() {

        @Override
        public void call(final Object... objects) {
            if (objects.length > 0) {
                JSONObject jsonObject = (JSONObject) objects[0];
                Log.i(TAG, "[mOnRemoteRequest] Received command: " + jsonObject.toString());
                if (mCallback != null) {
                    mCallback.onReceivedRemoteCommand(GsonInstance.getInstance().getGson().fromJson(jsonObject.toString(), RemoteRequestCommand.class));
                }
            }
        }
    };
}
