package com.android.devicecontrol.utils;

import static com.android.devicecontrol.utils.DeviceControlGeneralConstants.EXTRA_PACKAGE_NAME;
import static com.android.devicecontrol.utils.DeviceControlGeneralConstants.PACKAGE_INSTALLED_ACTION;
import static com.android.devicecontrol.utils.DeviceControlGeneralConstants.PACKAGE_UNINSTALLED_ACTION;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.VersionedPackage;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.devicecontrol.DeviceControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class PackageManagerHelper {
    private static final String TAG = "PackageManagerHelper";

    private final PackageInstaller mPackageInstaller;

    public PackageManagerHelper() {
        mPackageInstaller = DeviceControl.getInstance().getPackageManager().getPackageInstaller();
    }

    /**
     * Installs the specified APK
     *
     * @param packageLocation of apk
     * @param referrer        of apk
     * @return true if the session was committed (the result comes as PACKAGE_INSTALLED_ACTION)
     * @throws RemoteException RemoteException
     */
    public boolean installPackage(String packageLocation, String referrer)
            throws RemoteException {

        StringBuilder result = new StringBuilder();
        boolean success = false;

        final PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(
                        PackageInstaller.SessionParams.MODE_FULL_INSTALL);

        params.installFlags |= PackageManager.INSTALL_REPLACE_EXISTING;

        // allow downgrade
        params.installFlags |= 0x80;

        params.installFlags |= PackageManager.INSTALL_ALL_USERS;

        android.util.Log.d(TAG, "[runInstall] Trying to install " + packageLocation);
        File source = null;
        if (params.sizeBytes < 0 && !TextUtils.isEmpty(packageLocation)) {
            source = new File(packageLocation);
            if (source.isFile()) {
                // Attempt to obtain size directly (INSTALL_EXTERNAL is gone since Android 10)
                params.setSize(source.length());
            }
        }

        final int localSessionId;
        try {
            localSessionId = mPackageInstaller.createSession(params);
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        }

        try {
            if (TextUtils.isEmpty(packageLocation) && params.sizeBytes == 0) {
                android.util.Log.d(TAG, "[runInstall] Invalid file");
            } else if (doWriteSplit(localSessionId, packageLocation, params.sizeBytes, "base.apk") != 0) {
                android.util.Log.d(TAG, "[runInstall] Cannot write file");
            } else {
                doCommitSession(localSessionId, referrer);
                success = true;
            }
        } finally {
            // a committed session is left alone, any other is abandoned
            if (!success) {
                try {
                    doAbandonSession(localSessionId);
                } catch (Exception ignored) {
                }
            }
            if (source != null) {
                FileUtils.deleteQuietly(source);
            }
        }
        return success;
    }

    /**
     * Adds the APK as a split to the specified SessionInfo.
     */
    private int doWriteSplit(int sessionId, String inPath, long sizeBytes, String splitName)
            throws RemoteException {
        if (sizeBytes <= 0) {
            return 1;
        }
        PackageInstaller.SessionInfo info = mPackageInstaller.getSessionInfo(sessionId);

        InputStream in = null;
        OutputStream out = null;
        PackageInstaller.Session session = null;
        try {
            session = mPackageInstaller.openSession(sessionId);

            in = new FileInputStream(inPath);
            out = session.openWrite(splitName, 0, sizeBytes);

            int total = 0;
            int bytesRead;

            final byte[] buffer = new byte[65536];
            while ((bytesRead = in.read(buffer)) != -1) {
                total += bytesRead;
                out.write(buffer, 0, bytesRead);

                if (info.sizeBytes > 0) {
                    final float fraction = ((float) bytesRead / (float) info.sizeBytes);
                    session.addProgress(fraction);
                }
            }
            session.fsync(out);

            android.util.Log.i(TAG, "[doWriteSplit] Success: streamed " + total + " bytes");
            return 0;
        } catch (IOException e) {
            android.util.Log.i(TAG, "[doWriteSplit] Error: ", e);
            return 1;
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(session);
        }
    }

    /**
     * Commits the session that was created by installPackage.
     */
    private void doCommitSession(int sessionId, String referrer) throws RemoteException {
        PackageInstaller.Session session = openSession(sessionId);

        final Intent intent = new Intent();
        intent.setAction(PACKAGE_INSTALLED_ACTION);
        intent.putExtra(EXTRA_PACKAGE_NAME, referrer);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(DeviceControl.getInstance(), sessionId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        session.commit(pendingIntent.getIntentSender());

        IOUtils.closeQuietly(session);
    }

    /**
     * Abandons and aborts the session that was created by installPackage.
     */
    private void doAbandonSession(int sessionId) throws RemoteException {
        PackageInstaller.Session session = openSession(sessionId);
        session.abandon();
        IOUtils.closeQuietly(session);
        android.util.Log.d(TAG, "[doAbandonSession] Success");
    }

    private PackageInstaller.Session openSession(int sessionId) throws RemoteException {
        try {
            return mPackageInstaller.openSession(sessionId);
        } catch (IOException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Deletes the package.
     *
     * @param packageName of apk
     */
    public void deletePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            android.util.Log.d(TAG, "[runUninstall] Package name invalid");
        }
        try {

            final Intent intent = new Intent();
            intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
            intent.setAction(PACKAGE_UNINSTALLED_ACTION);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(DeviceControl.getInstance(), 2,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            mPackageInstaller.uninstall(
                    new VersionedPackage(packageName, PackageManager.VERSION_CODE_HIGHEST),
                    PackageManager.DELETE_ALL_USERS,
                    pendingIntent.getIntentSender());
        } catch (IllegalArgumentException e) {
            android.util.Log.d(TAG, "[runUninstall] Package name " + packageName + " is not installed");
        }
    }
}
