/*
 * Runs a long-lived service that controls a TV over an MPI link. A main worker thread retries once
 * a second until it gets a vendor and then a connection. It then starts a queue thread, which
 * writes byte messages one at a time, and a watchdog thread, which marks the vendor disconnected
 * after ten seconds with no message. Broadcast receivers, the bound binder and the vendor callback
 * all turn requests into vendor-built byte arrays and append them to one shared deque. The
 * volatile stop flag ends every loop, after which the main thread tears everything down, and
 * onDestroy starts the service again when the restart flag is set.
 */
package com.android.devicecontrol.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.devicecontrol.IMpiService;
import com.android.devicecontrol.hardware.HardwareDeviceImpl;
import com.android.devicecontrol.hardware.IHardwareDevice;
import com.android.devicecontrol.mpi.connections.IMpiConnection;
import com.android.devicecontrol.mpi.connections.MpiConnectionFactory;
import com.android.devicecontrol.mpi.utils.Utils;
import com.android.devicecontrol.mpi.vendors.IMpiVendor;
import com.android.devicecontrol.mpi.vendors.IMpiVendorCallback;
import com.android.devicecontrol.mpi.vendors.MpiVendorFactory;
import com.android.devicecontrol.utils.Log;

import java.util.concurrent.LinkedBlockingDeque;

public class MpiService extends Service {

    private static final String TAG = "MpiService";

    /**
     * When true, onStartCommand treats the start request as a stop request.
     */
    private static final String EXTRA_STOP_SERVICE =
            "com.brimevia.services.mpi.extra.STOP_SERVICE";

    private static final boolean EXTENDED_DEBUG = false;

    private IHardwareDevice mHardwareDevice;
    private IMpiConnection mMpiConnection;
    private IMpiVendor mMpiVendor;
    /**
     * Polled by every worker loop, and the only way those loops end; it is set by onStartCommand
     * and by the restart receiver.
     */
    private volatile boolean mStopService;
    /**
     * Read in onDestroy, so a restart is a full stop of this instance followed by a fresh start
     * intent.
     */
    private volatile boolean mRestartService;

    // TV control broadcast receiver
    private final BroadcastReceiver mControlTvReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Commands are dropped, not queued, until a vendor exists and while the watchdog or
            // teardown has marked it disconnected.
            if (intent == null || TextUtils.isEmpty(intent.getAction()) ||
                    mMpiVendor == null) {
                return;
            }
            if (!mMpiVendor.isConnected()) {
                Log.d(TAG, "[mControlTvReceiver] Not connected to MPI");
                return;
            }
            // System screen on/off shares cases with the custom TV on/off actions, so TV power
            // follows the box's screen; each case only queues bytes, and the queue thread does the
            // actual write.
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                case "com.android.devicecontrol.action.MPI_TV_ON":
                    Log.d(TAG, "[mControlTvReceiver] Turning screen on");
                    queue(mMpiVendor.controlPower(true));
                    break;
                case Intent.ACTION_SCREEN_OFF:
                case "com.android.devicecontrol.action.MPI_TV_OFF":
                    Log.d(TAG, "[mControlTvReceiver] Turning screen off");
                    queue(mMpiVendor.controlPower(false));
                    break;
                case "com.android.devicecontrol.action.MPI_TV_MUTE":
                    Log.d(TAG, "[mControlTvReceiver] Toggling mute");
                    queue(mMpiVendor.toggleMute());
                    break;
                case "com.android.devicecontrol.action.MPI_TV_VOLUME_UP":
                    Log.d(TAG, "[mControlTvReceiver] Increasing volume");
                    queue(mMpiVendor.volumeUp());
                    break;
                case "com.android.devicecontrol.action.MPI_TV_VOLUME_DOWN":
                    Log.d(TAG, "[mControlTvReceiver] Decreasing volume");
                    queue(mMpiVendor.volumeDown());
                    break;
            }
        }
    };

    // MPI connected broadcast receiver
    private final BroadcastReceiver mMpiConnectedReceiver = new BroadcastReceiver() {
        private PowerManager mPowerManager;

        // Looked up on first use and cached in the receiver for later broadcasts.
        private synchronized PowerManager getPowerManager() {
            if (mPowerManager == null) {
                mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
            }
            return mPowerManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mMpiVendor != null) {
                Log.d(TAG, "[mMpiConnectedReceiver] Synchronizing TV status with the " +
                        "status of the STB");
                // The box's interactive state decides the TV command, so when the connected
                // broadcast arrives an interactive box sends controlPower(true) and a
                // non-interactive one sends controlPower(false).
                final boolean isOn = getPowerManager().isInteractive();
                queue(mMpiVendor.controlPower(isOn));
            }
        }
    };

    /**
     * Setting both flags makes the main thread tear down and call stopSelf, and then makes
     * onDestroy issue a new start.
     */
    private final BroadcastReceiver mRestartServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "[mRestartServiceReceiver] Triggering restart of MPI service");
            mRestartService = true;
            mStopService = true;
        }
    };

    // Main service thread
    private final Thread mMainThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "[mMainThread] Starting main thread");

            // The vendor lookup is retried every second until the factory returns one, and a stop
            // request is honoured between attempts, so stopping before setup simply ends the
            // service.
            mHardwareDevice = new HardwareDeviceImpl(MpiService.this);
            while (mMpiVendor == null) {
                if (mStopService) {
                    stopSelf();
                    return;
                }
                doSleep(1000);
                mMpiVendor = MpiVendorFactory.getMpiVendor(mHardwareDevice);
                if (mMpiVendor == null) {
                    Log.d(TAG, "[mMainThread] MPI vendor not supported.");
                }
            }
            // The connection uses the same one-second retry, built from the vendor found above.
            while (mMpiConnection == null) {
                if (mStopService) {
                    stopSelf();
                    return;
                }
                doSleep(1000);
                mMpiConnection = MpiConnectionFactory.connect(MpiService.this,
                        mMpiVendor);
                if (mMpiConnection == null) {
                    Log.d(TAG, "[mMainThread] Cannot establish connection to MPI");
                }
            }

            Log.d(TAG, "[mMainThread] Connection to MPI established");

            // The vendor gets its connection and callback before the queue thread starts writing
            // and before the watchdog reads its last-message timestamp.
            mMpiVendor.setMpiConnection(mMpiConnection);
            mMpiVendor.setCallback(mMpiVendorCallback);

            // A Java Thread can be started only once, so these threads run once per service
            // instance; a restart therefore relies on onDestroy starting a new instance.
            mQueueThread.start();
            mConnectionWatchdogThread.start();

            Log.d(TAG, "[mMainThread] Registering receivers");
            // Receivers are registered only after the connection exists, so broadcasts sent
            // earlier are not handled.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction("com.android.devicecontrol.action.MPI_TV_OFF");
            intentFilter.addAction("com.android.devicecontrol.action.MPI_TV_ON");
            intentFilter.addAction("com.android.devicecontrol.action.MPI_TV_MUTE");
            intentFilter.addAction("com.android.devicecontrol.action.MPI_TV_VOLUME_UP");
            intentFilter.addAction("com.android.devicecontrol.action.MPI_TV_VOLUME_DOWN");
            registerReceiver(mControlTvReceiver, intentFilter);

            intentFilter = new IntentFilter("com.android.devicecontrol.action.MPI_CONNECTED");
            registerReceiver(mMpiConnectedReceiver, intentFilter);

            intentFilter = new IntentFilter("com.android.devicecontrol.action.RESTART_MPI_SERVICE");
            registerReceiver(mRestartServiceReceiver, intentFilter);

            // We are ready to handle the MPI commands
            Utils.setMpiServiceRunning(true);

            // Idles until stopped, so a stop takes effect after up to about one second.
            while (!mStopService) {
                doSleep(1000);
            }

            Log.d(TAG, "[mMainThread] Disconnecting from MPI");

            // We are not handling the MPI commands anymore
            Utils.setMpiServiceRunning(false);

            // Interrupting wakes the queue thread blocked in takeFirst and the watchdog in its
            // sleep; both then see the stop flag and leave their loops.
            mQueueThread.interrupt();
            mConnectionWatchdogThread.interrupt();
            // After disconnecting, the vendor is detached and marked disconnected, so binder
            // isConnected reports false from here on.
            mMpiConnection.disconnect();
            mMpiVendor.setMpiConnection(null);
            mMpiVendor.setCallback(null);
            mMpiVendor.setConnected(false);

            Log.d(TAG, "[mMainThread] Unregistering receivers");
            unregisterReceiver(mControlTvReceiver);
            unregisterReceiver(mMpiConnectedReceiver);
            unregisterReceiver(mRestartServiceReceiver);
            stopSelf();
        }
    });

    /**
     * Sole consumer of the deque, taking messages in order and pausing 200 ms after each write so
     * commands are spaced at least that far apart; empty arrays are skipped.
     */
    private final Thread mQueueThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "[mQueueThread] Starting queue thread");
            while (!mStopService) {
                try {
                    byte[] data = mQueue.takeFirst();
                    if (data != null && data.length > 0 && mMpiConnection != null) {
                        mMpiConnection.write(data);
                        doSleep(200);
                    }
                } catch (InterruptedException ie) {
                }
            }
            Log.d(TAG, "[mQueueThread] Shutting down queue thread");
        }
    });

    private final Thread mConnectionWatchdogThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "[mConnectionWatchdogThread] Starting watchdog thread");
            while (!mStopService) {
                // Silence of 10 s or more marks the link lost; because the check runs every 5 s,
                // the loss is noticed between 10 and 15 s after the last message.
                final long timePassed = System.currentTimeMillis() -
                        mMpiVendor.getLastMessageTimestamp();
                if (timePassed >= (10 * 1000)) {
                    mMpiVendor.setConnected(false);
                }
                doSleep(5 * 1000);
            }
            Log.d(TAG, "[mConnectionWatchdogThread] Shutting down watchdog thread");
        }
    });

    private final IMpiService.Stub mBinder = new IMpiService.Stub() {
        // Binder requests are throttled: a message is queued only if more than 100 ms have passed
        // since the last accepted one. For calls at 0, 50 and 150 ms (relative to a previous
        // accept long before), the one at 0 is accepted, the one at 50 is dropped (50 is not above
        // 100), and the one at 150 is accepted; dropped calls do not move the timestamp.
        private static final long ANTI_HAMMER_DELAY = 100;
        private long mTimestamp;
        private void queue(byte[] message) {
            long testTime = System.currentTimeMillis();
            if ((testTime - mTimestamp) > ANTI_HAMMER_DELAY) {
                mTimestamp = testTime;
                MpiService.this.queue(message);
            }
        }
        @Override
        public boolean isConnected() throws RemoteException {
            // False until the main thread has found a vendor, so the methods below do nothing
            // before setup.
            return mMpiVendor != null && mMpiVendor.isConnected();
        }

        @Override
        public void controlPower(boolean on) throws RemoteException {
            if (isConnected()) {
                Log.d(TAG, "[mBinder] Turning screen " + (on ? "on" : "off"));
                queue(mMpiVendor.controlPower(on));
            }
        }

        @Override
        public void toggleMute() throws RemoteException {
            if (isConnected()) {
                Log.d(TAG, "[mBinder] Toggling mute");
                queue(mMpiVendor.toggleMute());
            }
        }

        @Override
        public void volumeUp() throws RemoteException {
            if (isConnected()) {
                Log.d(TAG, "[mBinder] Increasing volume");
                queue(mMpiVendor.volumeUp());
            }
        }

        @Override
        public void volumeDown() throws RemoteException {
            if (isConnected()) {
                Log.d(TAG, "[mBinder] Decreasing volume");
                queue(mMpiVendor.volumeDown());
            }
        }
    };

    private final IMpiVendorCallback mMpiVendorCallback = new IMpiVendorCallback() {

        @Override
        public void onNewMessage(byte[] message) {
            // Queues the received bytes for writing only when nothing is pending, so incoming
            // messages never pile up behind queued commands.
            if (message != null && message.length > 0 &&
                    mQueue.isEmpty()) {
                queue(message);
            }
        }
    };

    /**
     * Unbounded deque shared by the receivers, the binder and the vendor callback as producers,
     * with the queue thread as the only consumer.
     */
    private final LinkedBlockingDeque<byte[]> mQueue = new LinkedBlockingDeque<>();

    public MpiService() {
    }

    public static Intent newIntent(Context context) {
        // Builds a plain start request with the stop extra set to false.
        return newIntent(context, false);
    }

    public static Intent newIntent(Context context, boolean stopService) {
        return new Intent(context, MpiService.class)
                .putExtra(EXTRA_STOP_SERVICE, stopService);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent leaves the previous stop flag unchanged.
        if (intent != null) {
            mStopService = intent.getBooleanExtra(EXTRA_STOP_SERVICE, false);
        }

        // The main thread can be started only once, so later start requests only log.
        if (!mStopService) {
            if (mMainThread.getState() == Thread.State.NEW) {
                Log.d(TAG, "[onStartCommand] Starting service");
                mMainThread.start();
            } else {
                Log.d(TAG, "[onStartCommand] The service is already running");
            }
        } else {
            Log.d(TAG, "[onStartCommand] Stopping service");
            // If nothing has started yet the service stops at once; otherwise the flag makes the
            // running main thread tear down and call stopSelf itself.
            if (mMainThread.getState() == Thread.State.NEW) {
                stopSelf();
            }
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The restart is sent only after teardown, so it reaches a new instance with fresh
        // threads.
        if (mRestartService) {
            startService(newIntent(this));
        }
    }

    /**
     * Interrupts are swallowed; the callers' loops check the stop flag instead.
     */
    private void doSleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ie) {
        }
    }

    private void queue(byte[] message) {
        mQueue.addLast(message);
    }
}
