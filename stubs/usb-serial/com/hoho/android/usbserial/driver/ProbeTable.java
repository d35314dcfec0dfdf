// Stand-in for usb-serial-for-android (not served by Maven Central): maps USB vendor/product ids to driver classes.
package com.hoho.android.usbserial.driver;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProbeTable {

    private final Map<Pair<Integer, Integer>, Class<? extends UsbSerialDriver>> mProbeTable = new LinkedHashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        mProbeTable.put(Pair.create(vendorId, productId), driverClass);
        return this;
    }

    public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return mProbeTable.get(Pair.create(vendorId, productId));
    }
}
