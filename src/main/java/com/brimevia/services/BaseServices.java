/*
 * Holds the device identity (tuner type, MAC address, serial number and token lifetime), read once
 * in the constructor, and turns it into a time-limited authorization token. The constructor reads
 * these values from Utils, NetworkUtils and resource configuration. When a boolean resource is
 * set, it also replaces the process-wide HTTPS defaults. Subclasses assign mHost.
 * generateAuthToken mixes two-character pieces of a random string, the MAC, the serial and the
 * expiry seconds into a fixed layout, then Base64-encodes and hex-encodes it.
 */
package com.brimevia.services;

import android.content.Context;
import android.util.Base64;

import com.brimevia.services.utils.Log;
import com.brimevia.services.utils.NetworkUtils;
import com.brimevia.services.utils.Utils;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public abstract class BaseServices {
    /**
     * Class tag
     */
    private static final String TAG = "BaseServices";

    /**
     * Host url
     */
    protected String mHost;

    /**
     * Tuner type
     */
    protected final String mTunerType;

    /**
     * Device's MAC address
     */
    protected final String mMacAddress;

    /**
     * Device's serial number
     */
    protected final String mSerialNumber;

    /**
     * Box's build number
     */
    private String mBuildNumber;

    /**
     * Token expiration time
     */
    private final int mExpirationTime;

    /**
     * Context
     */
    protected final Context mContext;

    /**
     * Constructor
     *
     * @param context Context
     */
    protected BaseServices(Context context) {
        // The application context is kept because this object lives for the process, and it would
        // otherwise hold on to whatever context the caller passed.
        mContext = context.getApplicationContext();
        mTunerType = Utils.getTunerType();
        // MAC address of the configured network interface, without separators and in upper case
        mMacAddress = NetworkUtils.getMacAddress(mContext.getString(R.string.mac_network_interface)).replace(":", "").toUpperCase(Locale.getDefault());
        mSerialNumber = Utils.getSerialNumber(context.getApplicationContext());
        Log.i(TAG, "Serial number: " + mSerialNumber + "  mac address: " + mMacAddress);
        // The value is a number of seconds, because generateAuthToken adds it with
        // Calendar.SECOND.
        mExpirationTime = mContext.getResources().getInteger(R.integer.expiration_time);

        // Both defaults set below apply to every HttpsURLConnection created later in the process,
        // not just to this class, and they stay in place for the life of the process.
        if (mContext.getResources().getBoolean(R.bool.accept_all_ssl_certificates)) {
            Log.i(TAG, "!!! WARNING !!! Accepting all SSL certificates. This is not safe in a production environment");
            try {
                final TrustManager[] manager = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
                            }

                            @Override
                            public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        }
                };
                // The trust manager accepts every certificate chain, and the hostname verifier at
                // the next call returns true for every host.
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, manager, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return true;
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Gets the host url address
     *
     * @return String
     */
    public String getHostAddress() {
        return mHost;
    }

    /**
     * Gets the MAC address
     *
     * @return String
     */
    public String getMacAddress() {
        return mMacAddress;
    }

    /**
     * Gets the serial number
     *
     * @return String
     */
    public String getSerialNumber() {
        return mSerialNumber;
    }

    /**
     * Generates the authorization token
     *
     * @return String
     */
    public String generateAuthToken() {
        // Only the first four two-character pieces of these 8 characters are placed inside the
        // layout, and the whole string is appended again at the end.
        final String rand = Utils.randomAlphaNumeric(8);
        List<String> strRand = Utils.chunkString(rand, 2);
        List<String> strSn = Utils.chunkString(mSerialNumber, 2);
        List<String> strMac = Utils.chunkString(mMacAddress, 2);

        // Compute the expiration time in UTC
        TimeZone tz = TimeZone.getTimeZone("UTC");
        Calendar cal = Calendar.getInstance(tz);
        final long timestamp = cal.getTimeInMillis() / 1000L;
        cal.add(Calendar.SECOND, mExpirationTime);
        final String expiration = String.valueOf(cal.getTimeInMillis() / 1000L);

        // The expiry is epoch seconds as text and must have at least 6 digits, or substring
        // throws. For example, "1234567890" splits into "123456" and "7890".
        final String expiration1 = expiration.substring(0, 6);
        final String expiration2 = expiration.substring(6, expiration.length());

        final StringBuilder builder = new StringBuilder();
        // The layout needs at least 6 MAC pieces (a 12-digit MAC), 4 serial pieces and 4 random
        // pieces, or get throws IndexOutOfBoundsException. Reordering these appends changes every
        // token produced.
        builder.append(strRand.get(0))
                .append(strMac.get(5))
                .append(strSn.get(0))
                .append(expiration1)
                .append(strMac.get(0))
                .append(strSn.get(1))
                .append(strRand.get(1))
                .append(strMac.get(2))
                .append(strSn.get(2))
                .append(strRand.get(2))
                .append(strMac.get(4))
                .append(strMac.get(3))
                .append(strSn.get(3))
                .append(strRand.get(3))
                .append(strMac.get(1))
                .append(expiration2);

        // Serial pieces beyond the fourth follow in order, so longer serials are included in full.
        // With exactly 4 pieces nothing is added.
        for (int i = 4; i < strSn.size(); ++i) {
            builder.append(strSn.get(i));
        }

        builder.append(rand);

        // getBytes uses the platform default charset. Base64.DEFAULT wraps lines and appends a
        // newline, so the result ends with the newline byte, which becomes "0a" in hex.
        final byte[] authToken = Base64.encode(builder.toString().getBytes(), Base64.DEFAULT);

        return convertToHexString(authToken);
    }

    /**
     * Converts to hexa string
     *
     * @param token Auth token
     * @return String
     */
    private String convertToHexString(final byte[] token) {
        // Each byte becomes exactly two lowercase hex digits (for example 'Q' becomes "51"), so
        // the initial capacity is the final length.
        StringBuilder hexString = new StringBuilder(2 * token.length);
        for (byte tokByte : token) {
            hexString.append(String.format("%02x", tokByte));
        }
        return hexString.toString();
    }
}
