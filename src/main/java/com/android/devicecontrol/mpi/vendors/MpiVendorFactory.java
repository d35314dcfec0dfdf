/*
 * Chooses the MPI vendor implementation for the attached TV. The name comes from the
 * persist.sys.mpiVendor property when set, falling back to the EDID manufacturer name. A non-empty
 * name is published through Utils.setMpiVendor and then mapped: "GSM" gives LgMpi and "SAM" gives
 * SamsungMpi. Any other name, or an empty one, yields null.
 */
package com.android.devicecontrol.mpi.vendors;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.android.devicecontrol.hardware.IHardwareDevice;
import com.android.devicecontrol.mpi.utils.Utils;
import com.android.devicecontrol.utils.Log;

/**
 * Factory pattern to retrieve the proper MPI object depending on the TV vendor
 */
public class MpiVendorFactory {

    private static final String TAG = MpiVendorFactory.class.getSimpleName();

    public static String getMpiVendorName(IHardwareDevice hardwareDevice) {
        return getMpiVendorName(hardwareDevice.getEdidManufacturerName());
    }

    public static String getMpiVendorName(String manufacturerName) {

        // A set property overrides the EDID name.
        String mpiVendorName = SystemProperties.get("persist.sys.mpiVendor",
                manufacturerName);

        Log.d(TAG, "MPI vendor name is " + mpiVendorName);

        return mpiVendorName;
    }

    public static IMpiVendor getMpiVendor(IHardwareDevice hardwareDevice) {
        IMpiVendor mpiVendor = null;
        String mpiVendorName = getMpiVendorName(hardwareDevice);
        if (!TextUtils.isEmpty(mpiVendorName)) {
            // The name is stored even when the switch below matches no vendor.
            Utils.setMpiVendor(mpiVendorName);
            switch (mpiVendorName) {
                case "GSM":
                    mpiVendor = new LgMpi(hardwareDevice);
                    break;
                case "SAM":
                    mpiVendor = new SamsungMpi(hardwareDevice);
                    break;
            }
        }

        return mpiVendor;
    }
}
