package com.android.devicecontrol.addons;

import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.callbacks.DeviceControlServiceCallback;
import com.android.devicecontrol.model.DeviceStatusRequestId;
import com.android.devicecontrol.model.RemoteResponse;
import com.android.devicecontrol.receivers.AppUpdatesReceiver;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.utils.Log;
import com.android.devicecontrol.utils.PackageManagerHelper;
import com.android.devicecontrol.utils.Utils;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.brimevia.services.newapiretrofit.models.AppData;
import com.brimevia.services.newapiretrofit.models.ErrorFailure;

import java.io.File;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;

/**
 * Addon class that handles installing and removing applications.
 */
public class App extends Addon {
    private static final String TAG = "AppAddon";

    /**
     * Only DOWNLOADING keeps install() waiting. Any other value releases it, and only COMPLETE
     * leads to installing.
     */
    private static final int DOWNLOAD_STATUS_NONE = -2;
    private static final int DOWNLOAD_STATUS_DOWNLOADING = -1;
    private static final int DOWNLOAD_STATUS_DOWNLOAD_COMPLETE = 0;
    private static final int DOWNLOAD_STATUS_DOWNLOAD_FAILED = 1;

    public static final int ERROR_DOWNLOADING = 0;
    public static final int ERROR_INSTALLING = 1;

    private int mDownloadStatus = DOWNLOAD_STATUS_NONE;

    private ThinDownloadManager mThinDownloadManager;
    private PackageManagerHelper mPackageManagerHelper;
    private AppUpdatesReceiver mCheckAppUpdatesReceiver;
    private DeviceControlServiceCallback mDeviceControlServiceCallback;
    private String receivedRemoteActionId;
    private Handler mHandler;
    private ExecutorService executor;
    private Handler mainHandler;
    /**
     * One task per app in the current batch. showResult counts results against this size to know
     * when the batch is done.
     */
    List<Callable<String>> callableTasks;
    int count;
    /**
     * Last APK handed to the installer; showResult deletes it when an install result arrives.
     */
    private File filePath;

    public App(DeviceControlServiceCallback deviceControlServiceCallback,
               Handler handler) {
        super(deviceControlServiceCallback);
        mDeviceControlServiceCallback = deviceControlServiceCallback;
        mHandler = handler;
    }

    @Override
    public Addon init() {
        mCheckAppUpdatesReceiver = (AppUpdatesReceiver) new AppUpdatesReceiver(
                mDeviceControlServiceCallback,
                this,
                mHandler).register();
        return this;
    }

    @Override
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mCheckAppUpdatesReceiver.unregister();
        if (executor != null) {
            executor.shutdownNow();
        }
        mHandler = null;
        mCheckAppUpdatesReceiver = null;
    }

    /**
     * Installs each application of the list, one after another, on a single-thread executor
     * and waits until all the tasks have run.
     *
     * @param appDataList Applications to be installed or updated
     */
    public void installOrUpdate(List<AppData> appDataList) {
        // finalizeProcess shuts down and nulls the executor, so each new batch may need a fresh
        // one.
        if (executor == null || executor.isShutdown()) {
            Log.i(TAG, "Init executor service...thread: " + Thread.currentThread().getName());
            executor = Executors.newSingleThreadExecutor();
        }
        callableTasks = new ArrayList<>();
        count = 0;
        for (AppData app : appDataList) {
            callableTasks.add(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // A null action id means batch installs send no per-app remote reply, because
                    // showResult sees a null receivedRemoteActionId.
                    install(app.getApkPath(), app.getPackageName(), null);
                    return app.getPackageName();
                }
            });
        }
        try {
            // Blocks the caller until every task has finished. Each task blocks inside install()
            // until its download ends, so apps are handled strictly one at a time on one thread.
            // Exceptions from a task stay in its Future and are not seen here.
            executor.invokeAll(callableTasks);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send a response to the remote server with the latest remote action id received
     *
     * @param message Message to be sent as error data
     * @param errorCode HTTP status code of error response to the remote server
     * @param remoteActionId Unique action ID of the remote request
     */
    private void sendResponse(String message, int errorCode, String remoteActionId) {
        RemoteResponse response = new RemoteResponse(errorCode, remoteActionId);
        response.setErrorMessage(message);
        mDeviceControlServiceCallback.sendResponse(response);
    }

    /**
     * Send error with install failure problem
     *
     * @param errorCode Error Code for installation
     * @param errorData Description of instalation problem
     */
    public void sendInfoFailure(int errorCode, String errorData) {
        ErrorFailure errorFailure = new ErrorFailure();
        errorFailure.setErrorData(errorData);
        errorFailure.setErrorCode(errorCode);
        Repository.getInstance().sendInstallFailure(errorFailure);
    }

    /**
     * Install an application from a given URL or local file path.
     * If the URL is not valid the command will be ignored.
     *
     * @param apkPath Download URL or local file path
     * @param packageName Package name to be installed
     * @param remoteActionId Unique action ID of the remote request
     */
    public void install(String apkPath, String packageName, String remoteActionId) {
        // Kept so that showResult, which runs later, can reply to the same request. The next
        // install or uninstall overwrites it.
        receivedRemoteActionId = remoteActionId;
        if (TextUtils.isEmpty(apkPath)) {
            Log.i(TAG, "[install] Download URL empty, aborting...");
            sendResponse("Download url empty, aborting installation.", HttpURLConnection.HTTP_INTERNAL_ERROR, remoteActionId);
            sendInfoFailure(ERROR_DOWNLOADING, "Download url empty, aborting installation.");
            return;
        } else if (apkPath.startsWith("/")) {
            // Install local file
            installFromLocalFile(new File(apkPath), packageName);
            return;
        } else if (!apkPath.startsWith("http://") && !apkPath.startsWith("https://")) {
            Log.d(TAG, "[install] URL " + apkPath + " is not valid");
            sendResponse("invalid url", HttpURLConnection.HTTP_INTERNAL_ERROR, remoteActionId);
            sendInfoFailure(ERROR_DOWNLOADING, "URL" + apkPath + " is not valid");
            return;
        }

        Log.i(TAG, "[install] Downloading application from " + apkPath);
        // Gives 1 to 1023, e.g. "537.apk" in the external cache directory.
        int rand = ThreadLocalRandom.current().nextInt(1, 1024);
        final File apk = new File(DeviceControl.getInstance().getExternalCacheDir(), String.valueOf(rand) + ".apk");

        Uri downloadUri = Uri.parse(apkPath);
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(Uri.parse(apk.getAbsolutePath()))
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        // The status is set before notify so the waiting thread leaves its loop
                        // with the final value.
                        mDownloadStatus = DOWNLOAD_STATUS_DOWNLOAD_COMPLETE;
                        synchronized (App.this) {
                            App.this.notify();
                        }
                        Log.i(TAG, "[install] Download completed");
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        mDownloadStatus = DOWNLOAD_STATUS_DOWNLOAD_FAILED;
                        synchronized (App.this) {
                            App.this.notify();
                        }
                        Log.i(TAG, "[install] Download failed");
                        sendInfoFailure(ERROR_DOWNLOADING, errorMessage);
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                    }
                });

        // Set before queuing, so a download that finishes quickly is not overwritten back to
        // DOWNLOADING, which would leave the wait loop blocked.
        mDownloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
        getThinDownloadManager().add(downloadRequest);

        // Wait downloading complete
        synchronized (this) {
            while (mDownloadStatus == DOWNLOAD_STATUS_DOWNLOADING) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns without installing or replying.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        if (mDownloadStatus == DOWNLOAD_STATUS_DOWNLOAD_COMPLETE) {
            Log.i(TAG, "[install] APK downloaded, installing...");
            installFromLocalFile(apk, packageName);
        } else if (mDownloadStatus == DOWNLOAD_STATUS_DOWNLOAD_FAILED) {
            showToastInfo("It wasn't possible to install the application");
            sendResponse("Download failed.", HttpURLConnection.HTTP_BAD_REQUEST, remoteActionId);
        }
    }

    /**
     * Installs a package from a local location
     *
     * @param apk APK file to be installed
     * @param packageName The name of the applicationItem being installed
     */
    private void installFromLocalFile(File apk, String packageName) {
        // A missing or unreadable file is reported through sendInfoFailure only; no remote reply
        // is sent.
        if (!apk.exists() || !apk.canRead()) {
            Log.d(TAG, "[installFromLocalFile] File " + apk.getAbsolutePath() + " does not exist or is not readable");
            sendInfoFailure(ERROR_INSTALLING, "File" + apk.getAbsolutePath() + " does not exist or is not readable");
            return;
        }

        Log.d(TAG, "[installFromLocalFile] Installing application from " + apk.getAbsolutePath());

        PackageManagerHelper pmHelper = getPackageManagerHelper();
        Log.i(TAG, "installFromLocalFile package: " + packageName);
        try {
            pmHelper.installPackage(apk.getAbsolutePath(), packageName);
            filePath = apk;
        } catch (RemoteException e) {
            e.printStackTrace();
            // Deletes the file on failure, including a local file the caller supplied by path.
            FileUtils.deleteQuietly(apk);
            sendInfoFailure(ERROR_INSTALLING, e.getMessage());
        }
    }

    private void showToastInfo(String message) {
        // Created lazily because finalizeProcess nulls it after each batch.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeviceControl.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uninstall a package
     *
     * @param packageName The name of the applicationItem being removed
     * @param remoteActionId Unique action ID of the remote request
     */
    public void uninstall(String packageName, String remoteActionId) {
        receivedRemoteActionId = remoteActionId;
        if (TextUtils.isEmpty(packageName)) {
            Log.i(TAG, "[uninstall] Invalid package name");
            sendResponse("Invalid package name", HttpURLConnection.HTTP_BAD_REQUEST, remoteActionId);
            return;
        }

        PackageManagerHelper pmHelper = getPackageManagerHelper();
        pmHelper.deletePackage(packageName);
    }

    /**
     * Handles an install or uninstall result. A status code not listed leaves success false and
     * the failure text empty. Each call also advances the batch count.
     */
    public void showResult(String action, int returnCode, String packageName) {
        Log.i(TAG, "showResult action: " + action + " result: " + returnCode + " packageName: " + packageName);
        String message = "";
        boolean success = false;
        String failure = "";
        switch (returnCode) {
            case PackageInstaller.STATUS_SUCCESS:
                success = true;
                break;
            case PackageInstaller.STATUS_FAILURE:
                failure = "failure";
                break;
            case PackageInstaller.STATUS_FAILURE_BLOCKED:
                failure = "blocked";
                break;
            case PackageInstaller.STATUS_FAILURE_ABORTED:
                failure = "aborted";
                break;
            case PackageInstaller.STATUS_FAILURE_INVALID:
                failure = "invalid";
                break;
            case PackageInstaller.STATUS_FAILURE_CONFLICT:
                failure = "conflict";
                break;
            case PackageInstaller.STATUS_FAILURE_STORAGE:
                failure = "storage failed";
                break;
            case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                failure = "incompatible";
                break;
        }
        // Uninstall results are counted too, so an uninstall during a batch advances the same
        // count.
        count = count + 1;
        if (action.equals("SESSION_API_PACKAGE_INSTALLED")) {
            if (success) {
                message = "Application  " + packageName + "successfully installed.";
            } else {
                message = "Cannot install " + packageName + "application";
                sendInfoFailure(ERROR_INSTALLING, message + " installation status: " + failure);
            }
            Date date = Calendar.getInstance().getTime();
            App.setUpdateTime(date);
            // filePath is not cleared, so a later result may delete the same path again;
            // deleteQuietly ignores a file that is already gone.
            if (filePath != null) {
                FileUtils.deleteQuietly(filePath);
            }
        } else if (action.equals("SESSION_API_PACKAGE_UNINSTALLED")) {
            if (success) {
                message = "Application " + packageName + " successfully uninstalled.";
            } else {
                message = "Cannot uninstall application " + packageName;
            }
        }
        showToastInfo(message);
        if (receivedRemoteActionId != null) {
            // On success the reply is a screenshot rather than a plain response.
            if (success) {
                mDeviceControlServiceCallback.sendScreenshot(receivedRemoteActionId);
            } else {
                // Send response error
                sendResponse(message, HttpURLConnection.HTTP_BAD_REQUEST, receivedRemoteActionId);
            }
        }
        // The result that matches the batch size triggers teardown. If results are fewer than the
        // tasks, teardown never runs.
        if (callableTasks != null && count == callableTasks.size()) {
            finalizeProcess();
        }
    }

    private void finalizeProcess() {
        mDeviceControlServiceCallback.sendDeviceStatus(DeviceStatusRequestId.SOCKET_COMMAND_RECEIVED, null);
        if (mThinDownloadManager != null) {
            mThinDownloadManager.cancelAll();
            mThinDownloadManager.release();
            mThinDownloadManager = null;
        }
        try {
            count = 0;
            callableTasks = null;
            // mainHandler is non-null here because showResult always calls showToastInfo before
            // reaching this point.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
            executor.shutdown();
            Log.i(TAG, "Terminating executor service...");
            // Gives a running task up to 800 ms to finish before interrupting it.
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
        executor = null;
    }

    /**
     * Downloader manager method
     *
     * @return ThinDownloadManager Object
     */
    private synchronized ThinDownloadManager getThinDownloadManager() {
        if (mThinDownloadManager == null) {
            mThinDownloadManager = new ThinDownloadManager();
        }
        return mThinDownloadManager;
    }

    /**
     * Get Installation object to interact with PackageManager
     *
     * @return PackageManagerHelper Object
     */
    private synchronized PackageManagerHelper getPackageManagerHelper() {
        if (mPackageManagerHelper == null) {
            mPackageManagerHelper = new PackageManagerHelper();
        }

        return mPackageManagerHelper;
    }

    /**
     * Stores the time of the last update verification
     */
    public static void setUpdateTime(Date date) {
        // Uses Utils.DATE_FORMAT in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(Utils.DATE_FORMAT, Locale.getDefault());
        String result = dateFormat.format(date);
        android.util.Log.i(TAG, "Setting last time update verification: " + result);
        Utils.setLastUpdateTime(result);
    }

}
