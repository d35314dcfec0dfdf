package com.android.devicecontrol.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.Toast;

import com.android.devicecontrol.addons.App;
import com.android.devicecontrol.addons.AndroidSystem;
import com.android.devicecontrol.addons.DeviceLock;
import com.android.devicecontrol.addons.Hardware;
import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.channels.rom.ChannelsDatabase;
import com.android.devicecontrol.model.ConnectionInfo;
import com.android.devicecontrol.model.DeviceStatusRequestId;
import com.android.devicecontrol.model.RemotePushCommand;
import com.android.devicecontrol.model.RemoteRequestCommand;
import com.android.devicecontrol.model.RemoteResponse;
import com.android.devicecontrol.receivers.BaseReceiver;
import com.android.devicecontrol.receivers.DisplayStatusReceiver;
import com.android.devicecontrol.receivers.HdmiCecControlReceiver;
import com.android.devicecontrol.receivers.RebootReceiver;
import com.android.devicecontrol.receivers.SendStatusReceiver;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.room.PersistedEvent;
import com.android.devicecontrol.room.PersistedEventDao;
import com.android.devicecontrol.server.IServerConnection;
import com.android.devicecontrol.server.IServerConnectionCallback;
import com.android.devicecontrol.server.socketio.SocketIoServerConnectionImpl;
import com.android.devicecontrol.utils.CaptureScreenshot;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.StatusUtils;
import com.brimevia.services.SocketIoServices;
import com.brimevia.services.newapiretrofit.WBCRetroService2;
import com.brimevia.services.newapiretrofit.models.AppData;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.newapiretrofit.models.Status;
import com.brimevia.services.utils.PreferenceUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

/**
 * The agent's central service: owns the addons (apps, device lock), the receivers that act through it,
 * and the socket.io connection of remote assistance; carries out the commands that reach it by push or socket.
 */
public class DeviceControlService extends Service implements DeviceControlServiceCallback, IServerConnectionCallback {

    private static final String TAG = "DeviceControlService";

    public static final String EXTRA_RECEIVED_NOTIFICATION = "EXTRA_RECEIVED_NOTIFICATION";
    public static final String EXTRA_ACTIVATE_COUNTDOWN = "EXTRA_ACTIVATE_COUNTDOWN";
    public static final String EXTRA_APK_URL = "EXTRA_APK_URL";
    public static final String EXTRA_LOCK_UNLOCK = "EXTRA_LOCK_UNLOCK";
    public static final String ACTION_LOCK_UNLOCK_GRACE_PERIOD = "LOCK_UNLOCK_GRACE_PERIOD";

    // Remote action types, of push notifications and socket.io requests alike
    public static final int REMOTE_ACTION_LOCK_UNLOCK = 1;
    public static final int REMOTE_ACTION_REBOOT = 2;
    public static final int REMOTE_ACTION_SEND_STATUS = 3;
    public static final int REMOTE_ACTION_SCREENSHOT = 4;
    public static final int REMOTE_ACTION_INSTALL_APPS = 5;
    public static final int REMOTE_ACTION_OPEN_SOCKET = 25;

    /** How long a socket opened with the countdown stays open. */
    private static final long SOCKET_COUNTDOWN_MILLIS = 10 * 60 * 1000L;

    private Handler mHandler;
    private Hardware mHardware;
    private App mApp;
    private DeviceLock mDeviceLock;
    private final List<BaseReceiver> mReceivers = new ArrayList<>();
    private IServerConnection mServerConnection;
    private ExecutorService mExecutor;

    private final Runnable mCloseSocketRunnable = new Runnable() {
        @Override
        public void run() {
            if (!PreferenceUtils.getBoolean(DeviceControlService.this, "PREF_KEEP_OPEN")) {
                Log.i(TAG, "Countdown over, closing the socket");
                closeSocket();
            }
        }
    };

    public static Intent newIntent(Context context) {
        return new Intent(context, DeviceControlService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "[onCreate] Creating service");
        mHandler = new Handler(Looper.getMainLooper());
        mExecutor = Executors.newSingleThreadExecutor();
        mHardware = new Hardware(this);
        mApp = (App) new App(this, mHandler).init();
        mDeviceLock = (DeviceLock) new DeviceLock(this, mHardware).init();
        mReceivers.add(new DisplayStatusReceiver(this, mHandler).register());
        mReceivers.add(new HdmiCecControlReceiver(this, mHandler).register());
        mReceivers.add(new RebootReceiver(this, mHandler).register());
        mReceivers.add(new SendStatusReceiver(this, mHandler).register());
        startService(MpiService.newIntent(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        if (ACTION_LOCK_UNLOCK_GRACE_PERIOD.equals(intent.getAction())) {
            boolean lock = intent.getBooleanExtra(EXTRA_LOCK_UNLOCK, false);
            Log.i(TAG, "Grace period: " + (lock ? "locking" : "unlocking") + " the device");
            mDeviceLock.lockUnlockAfterGracePeriod(lock);
        }
        RemotePushCommand notification = intent.getParcelableExtra(EXTRA_RECEIVED_NOTIFICATION);
        if (notification != null) {
            Log.i(TAG, "Received push command: " + notification);
            if (notification.getActionType() == REMOTE_ACTION_OPEN_SOCKET) {
                openSocket(intent.getBooleanExtra(EXTRA_ACTIVATE_COUNTDOWN, false));
            } else {
                runRemoteCommand(notification.getActionType(), notification.getRemoteActionId());
            }
        }
        ArrayList<AppData> apps = intent.getParcelableArrayListExtra(EXTRA_APK_URL);
        if (apps != null && !apps.isEmpty()) {
            installApps(apps);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "[onDestroy] Destroying service");
        closeSocket();
        for (BaseReceiver receiver : mReceivers) {
            receiver.unregister();
        }
        mReceivers.clear();
        mDeviceLock.destroy();
        mApp.destroy();
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    private void openSocket(boolean withCountdown) {
        if (mServerConnection == null) {
            Data handshake = WBCRetroService2.getInstance(this).getHandshakeData();
            try {
                mServerConnection = new SocketIoServerConnectionImpl(this, SocketIoServices.getInstance(this)
                        .getSocketClient(handshake != null ? handshake.getAccessToken() : ""));
            } catch (Exception e) {
                Log.e(TAG, "Could not create the socket", e);
                return;
            }
            Log.i(TAG, "Opening the socket");
            mServerConnection.setCallback(this);
            mServerConnection.onCreate();
            mServerConnection.connect();
        }
        mHandler.removeCallbacks(mCloseSocketRunnable);
        if (withCountdown) {
            mHandler.postDelayed(mCloseSocketRunnable, SOCKET_COUNTDOWN_MILLIS);
        }
    }

    private void closeSocket() {
        mHandler.removeCallbacks(mCloseSocketRunnable);
        if (mServerConnection != null) {
            mServerConnection.onDestroy();
            mServerConnection = null;
        }
    }

    private void runRemoteCommand(int actionType, final String remoteActionId) {
        Log.i(TAG, "Remote command " + actionType + ", action id " + remoteActionId);
        switch (actionType) {
            case REMOTE_ACTION_LOCK_UNLOCK:
                lockUnlockDevice(remoteActionId, false, true);
                break;
            case REMOTE_ACTION_REBOOT:
                reboot(false, remoteActionId);
                break;
            case REMOTE_ACTION_SEND_STATUS:
                sendDeviceStatus(DeviceStatusRequestId.SOCKET_COMMAND_RECEIVED, null);
                sendResponse(HttpURLConnection.HTTP_OK, remoteActionId);
                break;
            case REMOTE_ACTION_SCREENSHOT:
                sendScreenshot(remoteActionId);
                break;
            case REMOTE_ACTION_INSTALL_APPS:
                Repository.getInstance().checkAppsToInstallOrUpdate(new IRepositoryResponse() {
                    @Override
                    public void onSuccess(Object object) {
                        @SuppressWarnings("unchecked") List<AppData> apps = (List<AppData>) object;
                        installApps(apps);
                        sendResponse(HttpURLConnection.HTTP_OK, remoteActionId);
                    }

                    @Override
                    public void onError(com.brimevia.services.newapiretrofit.models.Error error) {
                        sendResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, remoteActionId);
                    }
                });
                break;
            case REMOTE_ACTION_OPEN_SOCKET:
                openSocket(false);
                sendResponse(HttpURLConnection.HTTP_OK, remoteActionId);
                break;
            default:
                RemoteResponse response = new RemoteResponse(HttpURLConnection.HTTP_BAD_REQUEST, remoteActionId);
                response.setErrorMessage("Unknown remote action type " + actionType);
                sendResponse(response);
        }
    }

    // IServerConnectionCallback

    @Override
    public void onConnected() {
        Repository.getInstance().saveConnection(ConnectionInfo.SOCKET, 1);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // the events queued while the socket was closed
                PersistedEventDao dao = ChannelsDatabase.getInstance(DeviceControlService.this).persistedEventDao();
                for (PersistedEvent event : dao.getAllPersistedEvents()) {
                    IServerConnection connection = mServerConnection;
                    if (connection == null || !connection.isConnected()) {
                        return;
                    }
                    connection.sendEvent(event.toServicesSocketIoEvent());
                    dao.deleteEvent(event);
                }
            }
        });
    }

    @Override
    public void onDisconnected() {
        Repository.getInstance().saveConnection(ConnectionInfo.SOCKET, 0);
    }

    @Override
    public void onConnectError() {
        Repository.getInstance().saveConnection(ConnectionInfo.SOCKET, -1);
    }

    @Override
    public void onReceivedRemoteCommand(final RemoteRequestCommand command) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                runRemoteCommand(command.getRemoteActionType(), command.getRemoteActionId());
            }
        });
    }

    // DeviceControlServiceCallback

    @Override
    public void installApps(final List<AppData> apps) {
        Log.i(TAG, "Installing or updating " + apps.size() + " apps");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mApp.installOrUpdate(apps);
            }
        });
    }

    @Override
    public void lockUnlockDevice(String remoteActionId, boolean sendScreenshot, boolean showAppsInstalled) {
        mDeviceLock.lockUnlockDevice(remoteActionId, sendScreenshot, showAppsInstalled);
    }

    @Override
    public void checkLockStatus() {
        mDeviceLock.lockUnlockDevice(null, false, false);
    }

    @Override
    public boolean hasServerConnection() {
        return Repository.getInstance().isHandshake();
    }

    @Override
    public void turnOnHdmiCec(boolean oneKeyPlay, boolean oneKeyPowerOff, boolean autoLanguage) {
        mHardware.controlHdmiCec(true, oneKeyPowerOff, oneKeyPlay, autoLanguage);
    }

    @Override
    public void turnOffHdmiCec() {
        mHardware.controlHdmiCec(false, false, false, false);
    }

    @Override
    public void reboot(boolean recovery, String remoteActionId) {
        if (remoteActionId != null) {
            sendResponse(HttpURLConnection.HTTP_OK, remoteActionId);
        }
        Log.i(TAG, "Rebooting" + (recovery ? " into recovery" : ""));
        ((PowerManager) getSystemService(Context.POWER_SERVICE)).reboot(recovery ? "recovery" : null);
    }

    @Override
    public void sendDeviceStatus(DeviceStatusRequestId requestId, Boolean loadFromPreferences) {
        Log.i(TAG, "Sending device status (" + requestId + ")");
        BootstrapData bootstrap = PreferenceUtils.getFromPreferences(this, "PREF_BOOTSTRAP", BootstrapData.class);
        Status status = StatusUtils.preLoadInfoStatus(this, mHardware.getCurrentResolution(), new AndroidSystem(this),
                bootstrap != null && bootstrap.getConfigs() != null ? bootstrap.getConfigs().getRemote() : null,
                bootstrap != null && bootstrap.getConfigs() != null && bootstrap.getConfigs().getHelp() != null
                        && bootstrap.getConfigs().getHelp().isShareAppInstallsWithStatusReport(),
                mHardware.isHdmiCablePlugged(), mHardware.getHdmiCecStatus());
        Repository.getInstance().sendStatusInfo(status);
    }

    @Override
    public void sendResponse(RemoteResponse response) {
        if (mServerConnection != null && mServerConnection.isConnected()) {
            mServerConnection.sendResponse(response);
        } else {
            Log.i(TAG, "No socket connection, response not sent: " + response.toJSON());
        }
    }

    @Override
    public void sendResponse(int httpCode, String remoteActionId) {
        sendResponse(new RemoteResponse(httpCode, remoteActionId));
    }

    @Override
    public void sendScreenshot(final String remoteActionId) {
        File file = new CaptureScreenshot(this).capture();
        if (file == null) {
            RemoteResponse response = new RemoteResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, remoteActionId);
            response.setErrorMessage("The screenshot could not be taken");
            sendResponse(response);
            return;
        }
        WBCRetroService2.getInstance(this).uploadScreenshot(Schedulers.io(), file, new SingleObserver<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                sendResponse(HttpURLConnection.HTTP_OK, remoteActionId);
            }

            @Override
            public void onError(Throwable e) {
                RemoteResponse response = new RemoteResponse(HttpURLConnection.HTTP_INTERNAL_ERROR, remoteActionId);
                response.setErrorMessage(e.getMessage());
                sendResponse(response);
            }
        });
    }

    @Override
    public void sendDelayedScreenshot(long delayMillis, final String remoteActionId) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendScreenshot(remoteActionId);
            }
        }, delayMillis);
    }

    @Override
    public void showLockToast(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeviceControlService.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void goHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }
}
