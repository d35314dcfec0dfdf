// Stand-in for thin-downloadmanager (not served by Maven Central): downloads each added request over HTTP
// (HttpURLConnection) on a background thread into its destination path, and calls the request's status listener
// (onProgress / onDownloadComplete / onDownloadFailed) on the main Looper. A caller that waits for a download
// must therefore not block the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

    /** Error codes given to onDownloadFailed (HTTP errors give the HTTP status code). */
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES = 1005;
    public static final int ERROR_DOWNLOAD_CANCELLED = 1008;

    private static final int BUFFER_SIZE = 8192;

    private final AtomicInteger mSequence = new AtomicInteger();
    private final List<DownloadRequest> mRequests = new ArrayList<>();
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public ThinDownloadManager() {
    }

    /** Queues the request; returns its download id. */
    public synchronized int add(final DownloadRequest request) {
        if (mExecutor == null) {
            throw new IllegalStateException("ThinDownloadManager released");
        }
        request.setDownloadId(mSequence.incrementAndGet());
        mRequests.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
                synchronized (ThinDownloadManager.this) {
                    mRequests.remove(request);
                }
            }
        });
        return request.getDownloadId();
    }

    public synchronized void cancelAll() {
        for (DownloadRequest request : mRequests) {
            request.cancel();
        }
        mRequests.clear();
    }

    public synchronized void release() {
        cancelAll();
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    private void download(DownloadRequest request) {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        int attempt = 0;
        while (true) {
            if (request.isCancelled()) {
                return;
            }
            try {
                int code = transfer(request, policy.getTimeoutMs(attempt));
                if (request.isCancelled()) {
                    return;
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    deliverComplete(request);
                } else {
                    deliverFailed(request, code, "Unhandled HTTP response: " + code);
                }
                return;
            } catch (java.net.SocketTimeoutException | java.net.ConnectException e) {
                if (attempt >= policy.getMaxRetries()) {
                    deliverFailed(request, ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES,
                            "Connection failed after retries: " + e.getMessage());
                    return;
                }
                attempt++;
            } catch (IOException e) {
                deliverFailed(request, ERROR_FILE_ERROR, "Download error: " + e.getMessage());
                return;
            }
        }
    }

    /** Returns the HTTP status; on 200 the body has been written to the destination. */
    private int transfer(DownloadRequest request, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.setInstanceFollowRedirects(true);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return code;
            }
            long total = conn.getContentLengthLong();
            File dest = destinationFile(request);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            long done = 0;
            int lastProgress = -1;
            boolean ok = false;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.isCancelled()) {
                        return ERROR_DOWNLOAD_CANCELLED;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        deliverProgress(request, total, done, progress);
                    }
                }
                ok = true;
            } finally {
                if (!ok) {
                    dest.delete();
                }
            }
            if (total > 0 && done != total) {
                dest.delete();
                throw new IOException("Incomplete download: " + done + " of " + total + " bytes");
            }
            return code;
        } finally {
            conn.disconnect();
        }
    }

    private static File destinationFile(DownloadRequest request) throws IOException {
        if (request.getDestinationURI() == null || request.getDestinationURI().getPath() == null) {
            throw new IOException("No destination");
        }
        return new File(request.getDestinationURI().getPath());
    }

    private void deliverComplete(final DownloadRequest request) {
        final DownloadStatusListenerV1 listener = request.getStatusListener();
        if (listener == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadComplete(request);
            }
        });
    }

    private void deliverFailed(final DownloadRequest request, final int errorCode, final String errorMessage) {
        final DownloadStatusListenerV1 listener = request.getStatusListener();
        if (listener == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(request, errorCode, errorMessage);
            }
        });
    }

    private void deliverProgress(final DownloadRequest request, final long total, final long done, final int progress) {
        final DownloadStatusListenerV1 listener = request.getStatusListener();
        if (listener == null) {
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(request, total, done, progress);
            }
        });
    }
}
