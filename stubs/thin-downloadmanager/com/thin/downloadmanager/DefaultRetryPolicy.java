// Stand-in for thin-downloadmanager (not served by Maven Central): retry policy of a download:
// connect/read timeout in ms and number of retries after the first attempt, each retry multiplying the timeout.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 5000;
    public static final int DEFAULT_MAX_RETRIES = 1;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private final int mInitialTimeoutMs;
    private final int mMaxRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        mInitialTimeoutMs = initialTimeoutMs;
        mMaxRetries = maxRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    int getMaxRetries() {
        return mMaxRetries;
    }

    /** Timeout of attempt number {@code attempt} (0 = first). */
    int getTimeoutMs(int attempt) {
        float timeout = mInitialTimeoutMs;
        for (int i = 0; i < attempt; i++) {
            timeout += timeout * mBackoffMultiplier;
        }
        return (int) timeout;
    }
}
