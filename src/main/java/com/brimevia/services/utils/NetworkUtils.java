package com.brimevia.services.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brimevia.services.model.NetworkStats;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class NetworkUtils {

    public static final int MOBILE_STATUS_OFF = 0;
    public static final int MOBILE_STATUS_NO_SIGNAL = 1;

    public static final int MOBILE_GSM = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_4G = 4;
    private static final String UNKNOWN = "UNKNOWN";

    private static String TAG = "NetworkUtils";

    public static final String ETHERNET = "eth0";
    public static final String WIFI = "wlan0";
    public static final String MOBILE = "rmnet0";

    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkInterfaces{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface MobileNetworkStatus {}

    public static String getMacAddress(@NetworkInterfaces String interfaceName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                return FileUtils.readFileToString(new File("/sys/class/net/" + interfaceName +
                        "/address"), "UTF-8").trim();
            } catch (IOException ignore) {
                Log.e(TAG, "Cannot read mac address for " + interfaceName);
            }
        } else {

            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase(interfaceName)) {
                        continue;
                    }

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return UNKNOWN;
                    }

                    StringBuilder macAddress = new StringBuilder();
                    for (byte b : macBytes) {
                        macAddress.append(String.format("%02X:", b));
                    }

                    if (macAddress.length() > 0) {
                        macAddress.deleteCharAt(macAddress.length() - 1);
                    }
                    return macAddress.toString();
                }

            } catch (Exception ex) {
                Log.e(TAG, "Cannot read mac address for " + interfaceName);
                ex.printStackTrace();
            }
        }

        return "01:23:45:67:89:0a";
    }

    public static String getBluetoothMacAddress() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String bluetoothMacAddress;
        if (bluetoothAdapter != null) {
            bluetoothMacAddress = bluetoothAdapter.getAddress();
            if (!TextUtils.isEmpty(bluetoothMacAddress)) {
                return bluetoothMacAddress.toLowerCase(Locale.getDefault());
            }
        }

        return null;
    }

    public static String getLocalIpAddress(@NetworkInterfaces String interfaceName) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                if (intf.getDisplayName().contains(interfaceName)) {
                    for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddress.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.getMessage());
        }
        return null;
    }

    public static boolean isNetworkConnected(Context context, @NetworkInterfaces String interfaceName) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting() &&
                ((interfaceName.equals(WIFI) && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                || (interfaceName.equals(ETHERNET) && activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET)
                || (interfaceName.equals(MOBILE) && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)));
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting());
    }

    public static boolean isBluetoothConnected() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()
                && bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED) {
            return true;
        }

        return false;
    }

    public static NetworkStats getNetworkStats(@NetworkInterfaces String interfaceName) {
        NetworkStats stats = new NetworkStats();

        stats.setInterfaceName(interfaceName);

        Map<String, String> rxValues = new HashMap<>();
        Map<String, String> txValues = new HashMap<>();
        String line;
        boolean found = false;

        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/dev"))) {
            while ((line = reader.readLine()) != null) {
                if (line.contains(interfaceName)) {
                    Log.i("TAG", line);
                    found = true;

                    List<String> infos = extractValues(line.substring(line.indexOf(':') + 1));

                    rxValues.put("bytes", infos.get(0));
                    rxValues.put("packets", infos.get(1));
                    rxValues.put("errs", infos.get(2));
                    txValues.put("bytes", infos.get(8));
                    txValues.put("packets", infos.get(9));
                    txValues.put("errs", infos.get(10));

                    break;
                }
            }

        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
        }

        if (!found) {
            rxValues.put("bytes", "0");
            rxValues.put("packets", "0");
            rxValues.put("errs", "0");
            txValues.put("bytes", "0");
            txValues.put("packets", "0");
            txValues.put("errs", "0");
        }

        stats.setRxInfo(rxValues);
        stats.setTxInfo(txValues);

        return stats;
    }

    @MobileNetworkStatus
    public static int getMobileNetworkType(Context context) {
        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MOBILE_GSM;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return MOBILE_4G;

            default:
                return MOBILE_STATUS_OFF;
        }
    }

    public static int[] getWifiSignalStrength(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int strength = wifiManager.getConnectionInfo().getRssi();
        int level = WifiManager.calculateSignalLevel(strength, 5);

        return new int[] {strength, level};
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static int getMobileSignalStrength(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (telephonyManager != null && telephonyManager.getSignalStrength() != null) {
                return telephonyManager.getSignalStrength().getLevel();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            List<CellInfo> cellInfo = telephonyManager.getAllCellInfo();
            if (cellInfo == null || cellInfo.isEmpty()) {
                return 0;
            }

            if (cellInfo.get(0) instanceof CellInfoGsm) {
                CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo.get(0);
                CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
                return cellSignalStrengthGsm.getLevel();

            } else if (cellInfo.get(0) instanceof CellInfoLte) {
                CellInfoLte cellInfoLte = (CellInfoLte) cellInfo.get(0);
                CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
                return cellSignalStrengthLte.getLevel();

            } else if (cellInfo.get(0) instanceof CellInfoWcdma) {
                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo.get(0);
                CellSignalStrengthWcdma cellSignalStrengthWcdma = cellInfoWcdma.getCellSignalStrength();
                return cellSignalStrengthWcdma.getLevel();

            } else if (cellInfo.get(0) instanceof CellInfoCdma) {
                CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo.get(0);
                CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
                return cellSignalStrengthCdma.getLevel();
            }
        }
        return 0;
    }

    private static List<String> extractValues(String line) {
        String[] fields = line.replaceAll("   ", " ").split(" ");
        List<String> values = new ArrayList<>();

        for (String value : fields) {
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                values.add(value);
            }
        }

        return values;
    }
}
