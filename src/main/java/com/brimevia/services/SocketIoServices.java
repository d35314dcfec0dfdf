/*
 * Provides one shared object that builds socket.io clients for the remote host named in resources,
 * and reports Wi-Fi state for the "wlan0" interface. Every client built gets a freshly generated
 * authorization token, so its expiry is counted from that call. The device's MAC address and
 * serial number are sent as query parameters along with the caller's access token.
 */
package com.brimevia.services;

import android.content.Context;

import com.brimevia.services.model.NetworkStats;
import com.brimevia.services.newapiretrofit.models.Wireless;
import com.brimevia.services.utils.NetworkUtils;
import com.brimevia.services.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.client.SocketOptionBuilder;

import java.net.URISyntaxException;

import javax.net.ssl.SSLContext;

/**
 * Socket io services
 */
public class SocketIoServices extends BaseServices {
    /**
     * ClassTag
     */
    private static final String TAG = "SocketIoServices";

    /**
     * Instance of this class
     */
    private static volatile SocketIoServices sInstance;

    /**
     * Gets instance of this class
     *
     * @param context Context
     * @return An instance
     */
    public static SocketIoServices getInstance(Context context) {
        // Only the first call creates the instance. Later calls return it and ignore their context
        // argument.
        if (sInstance == null) {
            sInstance = new SocketIoServices(context);
        }
        return sInstance;
    }

    /**
     * Default Constructor
     *
     * @param context The context.
     */
    private SocketIoServices(Context context) {
        super(context);

        // This runs after the base constructor, which leaves mHost unset, so getHostAddress
        // returns this URL.
        mHost = context.getResources().getString(R.string.socket_io_remote_services_url);
    }

    /**
     * Builds the socket.io options
     *
     * @return Options
     */
    private IO.Options buildOptions(String accessToken) {

        String mac = getMacAddress();
        String serial = getSerialNumber();
        String authToken = generateAuthToken();

        // The query carries the identity, a new auth token and the caller's access token, and
        // reconnection is enabled.
        SocketOptionBuilder optionsBuilder = IO.Options.builder()
                .setQuery("mac_address=" + mac +
                        "&serial_number=" + serial +
                        "&auth_token=" + authToken +
                        "&token=" + accessToken)
                .setReconnection(true)
                // Use only the WebSocket transport
                .setTransports(new String[]{"websocket"});

        // The secure flag is set only for an https scheme. Any other prefix leaves the library
        // default.
        if (mHost.startsWith("https://"))
            optionsBuilder.setSecure(true);

        return optionsBuilder.build();
    }

    /**
     * Gets the socket.io client
     *
     * @return Socket
     */
    public Socket getSocketClient(String accessToken) throws URISyntaxException {
        // This throws URISyntaxException when mHost is not a valid URI.
        return IO.socket(mHost, buildOptions(accessToken));
    }

    /**
     * The passed object is filled in place and returned. Entry 0 of the signal array is used as
     * the RSSI level and entry 1 as the quality.
     */
    public Wireless getWirelessInfo(Context context, Wireless wireless) {

        int[] signal = NetworkUtils.getWifiSignalStrength(context);
        wireless.setRssiLevel(signal[0]);
        wireless.setQuality(signal[1]);

        String localIp = NetworkUtils.getLocalIpAddress("wlan0");
        wireless.setIsAvailable(localIp != null);
        wireless.setStatus(NetworkUtils.isWifiConnected(context) ? 1 : 0);

        NetworkStats wlanStats = NetworkUtils.getNetworkStats("wlan0");

        wireless.setMacAddress(NetworkUtils.getMacAddress("wlan0"));
        // The "bytes" and "errs" entries must hold numeric text; a missing or non-numeric value
        // makes parseLong or parseInt throw NumberFormatException.
        wireless.setRxBytes(Long.parseLong(wlanStats.getRxInfo().get("bytes")));
        wireless.setTxBytes(Long.parseLong(wlanStats.getTxInfo().get("bytes")));
        wireless.setRxPackageErrors(Integer.parseInt(wlanStats.getRxInfo().get("errs")));
        wireless.setIpAddress(localIp == null ? "Not available" : localIp);

        return wireless;
    }

    @Deprecated
    public SSLContext getSSLContext(String certificate) {
        return Utils.getSSLContext(mContext, certificate);
    }

    @Deprecated
    public SSLContext getSSLContext(String... certificates) {
        return Utils.getSSLContext(mContext, certificates);
    }

}
