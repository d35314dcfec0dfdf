// Stand-in for the speedtest library (LibreSpeed-style, not served): measures against the selected test point over
// HTTP on a background thread, in the order of the config's test_order:
//  I: GET <server><getIpURL> -> {"processedString": ip} (or plain text) -> onIPInfoUpdate;
//  P: count_ping timed GETs of <server><pingURL> -> ping (mean, ms) and jitter (mean |difference|, ms);
//  D: GET <server><dlURL>?ckSize=N (N MiB streamed back) -> Mbps, until done or time_dl_max;
//  U: POSTs of ul_ckSize KiB of random bytes to <server><ulURL> -> Mbps, up to ul_blobs or time_ul_max.
// Then, if telemetry is enabled, POSTs the results and reports the test id; then onEnd(). Any failure of a request
// ends the run with onCriticalFailure(message) instead. Callbacks run on the test thread.
package com.brimevia.speedtestlibrary.core;

import com.brimevia.speedtestlibrary.core.config.SpeedtestConfig;
import com.brimevia.speedtestlibrary.core.config.TelemetryConfig;
import com.brimevia.speedtestlibrary.core.serverSelector.TestPoint;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

public class Speedtest {

    private static final double MEGA = 1000000d;
    private static final long UPDATE_INTERVAL_MS = 200;

    private SpeedtestConfig mConfig = new SpeedtestConfig();
    private TelemetryConfig mTelemetryConfig = new TelemetryConfig();
    private TestPoint mServer;
    private Thread mThread;

    public abstract static class SpeedtestHandler {
        public abstract void onDownloadUpdate(double dl, double progress);

        public abstract void onUploadUpdate(double ul, double progress);

        public abstract void onPingJitterUpdate(double ping, double jitter, double progress);

        public abstract void onIPInfoUpdate(String ipInfo);

        public abstract void onTestIDReceived(String id, String shareURL);

        public abstract void onEnd();

        public abstract void onCriticalFailure(String err);
    }

    public void setSpeedtestConfig(SpeedtestConfig config) {
        mConfig = config != null ? config : new SpeedtestConfig();
    }

    public void setTelemetryConfig(TelemetryConfig telemetryConfig) {
        mTelemetryConfig = telemetryConfig != null ? telemetryConfig : new TelemetryConfig();
    }

    public void setSelectedServer(TestPoint server) {
        mServer = server;
    }

    public TestPoint getSelectedServer() {
        return mServer;
    }

    public synchronized void start(final SpeedtestHandler handler) {
        if (mThread != null) {
            throw new IllegalStateException("Test already started");
        }
        if (mServer == null || mServer.getServer() == null) {
            throw new IllegalStateException("No test point selected");
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                new Run(handler).execute();
            }
        }, "Speedtest");
        mThread.setDaemon(true);
        mThread.start();
    }

    private final class Run {
        private final SpeedtestHandler mHandler;
        private String mIp = "";
        private double mPing = -1;
        private double mJitter = -1;
        private double mDownload = -1;
        private double mUpload = -1;

        Run(SpeedtestHandler handler) {
            mHandler = handler;
        }

        void execute() {
            try {
                for (char step : mConfig.getTestOrder().toCharArray()) {
                    switch (step) {
                        case 'I':
                            ip();
                            break;
                        case 'P':
                            ping();
                            break;
                        case 'D':
                            download();
                            break;
                        case 'U':
                            upload();
                            break;
                        default:
                            break;
                    }
                }
            } catch (IOException e) {
                mHandler.onCriticalFailure("Failed to get response headers: " + e);
                return;
            }
            telemetry();
            mHandler.onEnd();
        }

        private void ip() throws IOException {
            String path = mServer.getGetIpURL();
            if (path == null || path.isEmpty()) {
                return;
            }
            HttpURLConnection conn = open(url(path, null), "GET");
            try {
                String body = new String(readAll(conn), "UTF-8").trim();
                try {
                    mIp = new JSONObject(body).optString("processedString", body);
                } catch (org.json.JSONException e) {
                    mIp = body;
                }
            } finally {
                conn.disconnect();
            }
            mHandler.onIPInfoUpdate(mIp);
        }

        private void ping() throws IOException {
            int count = mConfig.getCountPing();
            double sum = 0;
            double jitterSum = 0;
            double previous = -1;
            for (int i = 0; i < count; i++) {
                long start = System.nanoTime();
                HttpURLConnection conn = open(url(mServer.getPingURL(), null), "GET");
                try {
                    readAll(conn);
                } finally {
                    conn.disconnect();
                }
                double ms = (System.nanoTime() - start) / 1000000d;
                sum += ms;
                if (previous >= 0) {
                    jitterSum += Math.abs(ms - previous);
                }
                previous = ms;
                mPing = sum / (i + 1);
                mJitter = i > 0 ? jitterSum / i : 0;
                mHandler.onPingJitterUpdate(mPing, mJitter, (i + 1) / (double) count);
            }
        }

        private void download() throws IOException {
            int ckSize = mConfig.getDlCkSize();
            long expected = ckSize * 1024L * 1024L;
            long maxMs = mConfig.getTimeDlMax() * 1000L;
            HttpURLConnection conn = open(url(mServer.getDlURL(), "ckSize=" + ckSize), "GET");
            long start = System.nanoTime();
            long bytes = 0;
            try {
                checkResponse(conn);
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[16384];
                long lastUpdate = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes += n;
                    long elapsed = elapsedMs(start);
                    if (elapsed - lastUpdate >= UPDATE_INTERVAL_MS) {
                        lastUpdate = elapsed;
                        mDownload = mbps(bytes, start);
                        mHandler.onDownloadUpdate(mDownload,
                                Math.min(1d, Math.max(bytes / (double) expected, elapsed / (double) maxMs)));
                    }
                    if (elapsed >= maxMs) {
                        break;
                    }
                }
                in.close();
            } finally {
                conn.disconnect();
            }
            mDownload = mbps(bytes, start);
            mHandler.onDownloadUpdate(mDownload, 1d);
        }

        private void upload() throws IOException {
            byte[] blob = new byte[mConfig.getUlCkSize() * 1024];
            new Random().nextBytes(blob);
            long maxMs = mConfig.getTimeUlMax() * 1000L;
            int blobs = mConfig.getUlBlobs();
            long start = System.nanoTime();
            long bytes = 0;
            for (int i = 0; i < blobs; i++) {
                HttpURLConnection conn = open(url(mServer.getUlURL(), null), "POST");
                try {
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(blob.length);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    OutputStream out = conn.getOutputStream();
                    out.write(blob);
                    out.close();
                    readAll(conn);
                } finally {
                    conn.disconnect();
                }
                bytes += blob.length;
                long elapsed = elapsedMs(start);
                mUpload = mbps(bytes, start);
                mHandler.onUploadUpdate(mUpload,
                        Math.min(1d, Math.max((i + 1) / (double) blobs, elapsed / (double) maxMs)));
                if (elapsed >= maxMs) {
                    break;
                }
            }
            mHandler.onUploadUpdate(mUpload, 1d);
        }

        private void telemetry() {
            if (!mTelemetryConfig.isEnabled()) {
                return;
            }
            HttpURLConnection conn = null;
            try {
                String form = "ispinfo=" + URLEncoder.encode(mIp, "UTF-8")
                        + "&dl=" + format(mDownload) + "&ul=" + format(mUpload)
                        + "&ping=" + format(mPing) + "&jitter=" + format(mJitter) + "&log=&extra=";
                byte[] body = form.getBytes("UTF-8");
                String path = mTelemetryConfig.getPath() != null ? mTelemetryConfig.getPath() : "";
                conn = (HttpURLConnection) new URL(mTelemetryConfig.getServer() + path).openConnection();
                conn.setConnectTimeout(mConfig.getTimeoutMs());
                conn.setReadTimeout(mConfig.getTimeoutMs());
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                String answer = new String(readAll(conn), "UTF-8").trim();
                if (answer.startsWith("id ")) {
                    String id = answer.substring(3).trim();
                    String share = mTelemetryConfig.getShareURL();
                    mHandler.onTestIDReceived(id, share != null && !share.isEmpty()
                            ? mTelemetryConfig.getServer() + share + id : null);
                }
            } catch (IOException e) {
                // Telemetry is best effort: the measures are already reported
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private String url(String path, String query) {
            StringBuilder sb = new StringBuilder(mServer.getServer()).append(path != null ? path : "");
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
            if (query != null) {
                sb.append(query).append('&');
            }
            sb.append("r=").append(Math.random());
            return sb.toString();
        }

        private HttpURLConnection open(String url, String method) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(mConfig.getTimeoutMs());
            conn.setReadTimeout(mConfig.getTimeoutMs());
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Accept-Encoding", "identity");
            return conn;
        }

        private void checkResponse(HttpURLConnection conn) throws IOException {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + conn.getURL());
            }
        }

        private byte[] readAll(HttpURLConnection conn) throws IOException {
            checkResponse(conn);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        }
    }

    private static long elapsedMs(long startNanos) {
        return (System.nanoTime() - startNanos) / 1000000L;
    }

    private static double mbps(long bytes, long startNanos) {
        double seconds = Math.max(1e-6, (System.nanoTime() - startNanos) / 1e9);
        return bytes * 8d / seconds / MEGA;
    }

    private static String format(double value) {
        return value < 0 ? "" : String.format(java.util.Locale.US, "%.2f", value);
    }
}
