package com.android.devicecontrol.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.brimevia.services.newapiretrofit.models.Bluetooth;
import com.brimevia.services.newapiretrofit.models.Connection;
import com.brimevia.services.newapiretrofit.models.Devices;
import com.brimevia.services.utils.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothUtils {
    private static final UUID BATTERY_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    private static BluetoothAdapter mAdapter;
    private static BluetoothUtils instance;
    public Bluetooth bluetooth;
    private int devicesFound = 0;
    private String TAG = "BluetoothUtils";
    private SingleEmitter<Bluetooth> emitter;
    StringBuilder sbTypes;
    BluetoothDevice remoteDevice;
    /**
     * Callback handles different states.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                devicesFound++;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String sType = getTypeDescriptor(device.getType());
                if (sbTypes.toString().equals(""))
                    sbTypes.append(sType);
                else if (!sbTypes.toString().contains(sType))
                    sbTypes.append("|").append(sType);
                android.util.Log.i(TAG, "devices found= " + devicesFound + "\nsTypes: " + sbTypes.toString());
                android.util.Log.i(TAG, "device name: " + device.getName());

                if (device.getName() != null && device.getName().equals("RemoterATV3")) {
                    remoteDevice = device;
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Devices devices = bluetooth.getDevices();
                devices.setAvailableDevices(devicesFound);
                devices.setDeviceTypes(sbTypes.toString());
                bluetooth.setDevices(devices);
                android.util.Log.i(TAG, "Bluetooth: " + bluetooth.toString());
                if (remoteDevice != null) {
                    new BluetoothTask(context).execute();
                }
                if (emitter != null) {
                    emitter.onSuccess(bluetooth);
                }
            }
        }
    };


    public String getFoundTypes() {
        return sbTypes.toString();
    }

    /**
     * Registers bluetooth devices found callback receiver.
     */
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Unregisters receiver
     */
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(receiver);
    }

    /**
     * @return number of devices found
     */
    public int getDevicesFound() {
        return devicesFound;
    }

    /**
     * Gets singleton instance if  object.
     *
     * @return object
     */
    public static BluetoothUtils getInstance() {
        if (instance == null) {
            instance = new BluetoothUtils();
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return instance;
    }

    /**
     * If there is a Bluetooth adapter available and enabled return true, else return false.
     *
     * @return true if device has bluetooth and enabled for use,else return false
     */
    public boolean isAvailable() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public int isBluetoothConnected() {
        if (mAdapter == null) {
            return 0;
        }
        if (!mAdapter.isEnabled()) {
            return 0;
        }

        int state = mAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        return (state == BluetoothProfile.STATE_CONNECTED) ? 1 : 0;
    }

    /**
     * If the local Bluetooth adapter is in discoverable mode return true, else return false.
     * It means that other devices are allowed to discover this device.
     *
     * @return true if adapter's scan mode is {@link BluetoothAdapter#SCAN_MODE_CONNECTABLE_DISCOVERABLE} i.e. 23
     */
    public boolean isDiscoverable() {
        return mAdapter != null && mAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
    }


    public void startScanningDevices() {
        devicesFound = 0;
        sbTypes = new StringBuilder();
        initBluetooth();
        if (mAdapter != null) {
            mAdapter.startDiscovery();
        }
    }

    private void initBluetooth() {
        bluetooth = new Bluetooth();
        Connection connection = new Connection();
        connection.setIsAvailable(BluetoothUtils.getInstance().isAvailable());
        connection.setStatus(BluetoothUtils.getInstance().isBluetoothConnected());
        connection.setIsDiscoverable(BluetoothUtils.getInstance().isDiscoverable());
        connection.setMacAddress(NetworkUtils.getBluetoothMacAddress());
        bluetooth.setConnection(connection);

        Devices devices = new Devices();
        devices.setPairedDevices(BluetoothUtils.this.getNrOfPairedDevices());

        bluetooth.setDevices(devices);
    }

    public Single<Bluetooth> startScanningDevices2() {
        return Single.create(new SingleOnSubscribe<Bluetooth>() {
            @Override
            public void subscribe(SingleEmitter<Bluetooth> emitter) throws Exception {
                BluetoothUtils.this.emitter = emitter;
                devicesFound = 0;
                sbTypes = new StringBuilder();
                initBluetooth();
                if (mAdapter == null || !mAdapter.startDiscovery()) {
                    emitter.onSuccess(bluetooth);
                }
            }
        });
    }

    public int getNrOfPairedDevices() {
        if (mAdapter == null) {
            return 0;
        }
        Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
        return pairedDevices.size();
    }

    /***
     * @param nType type of device iot devices
     * @return a descriptor of type {@link String}
     */
    private String getTypeDescriptor(int nType) {
        String sType;
        switch (nType) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                sType = "Classic";
                break;
            case BluetoothDevice.DEVICE_TYPE_LE:
                sType = "LE";
                break;
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                sType = "Dual";
                break;
            case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                sType = "Unknown";
                break;
            default:
                sType = "Unknown";
                break;
        }
        return sType;
    }


    private class BluetoothTask extends AsyncTask<Void, Void, Void> {
        private final Context mContext;
        private BluetoothGatt mBluetoothGatt;
        public static final String BATTERY_PERCENTAGE = "battery_percentage";
        private BluetoothGattCallback mGattCallback =
                new BluetoothGattCallback() {

                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        super.onConnectionStateChange(gatt, status, newState);
                        mBluetoothGatt = gatt;
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            android.util.Log.i(TAG, "Connected to GATT server.");
                            android.util.Log.i(TAG, "Attempting to start service discovery:" +
                                    mBluetoothGatt.discoverServices());

                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            android.util.Log.i(TAG, "Disconnected from GATT server.");
                            gatt.close();
                        }

                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                        super.onServicesDiscovered(gatt, status);
                        List<BluetoothGattService> services = gatt.getServices();

                        for (BluetoothGattService service : services) {
                            if (service.getUuid().equals(BATTERY_UUID)) {
                                BluetoothGattCharacteristic characteristic = service.getCharacteristic(BATTERY_LEVEL);
                                if (characteristic != null && mBluetoothGatt.readCharacteristic(characteristic)) {
                                    return;
                                }
                            }
                        }
                        gatt.close();
                    }

                    @Override
                    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                        super.onCharacteristicRead(gatt, characteristic, status);
                        Integer batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                        if (batteryLevel != null) {
                            Preferences.saveIntPreference(BATTERY_PERCENTAGE, batteryLevel);
                        }
                        gatt.close();

                    }
                };

        BluetoothTask(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            mBluetoothGatt = remoteDevice.connectGatt(mContext, false, mGattCallback);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

}
