package com.android.devicecontrol.hardware;

/**
 * Tuner(s) found within the device.
 */
public enum Tuner {
    UNKNOWN,
    SINGLE_DVB_S,
    SINGLE_DVB_T_C,
    SINGLE_ATSC,
    SINGLE_ISDB,
    DUAL_DVB_S,
    DUAL_DVB_T_C,
    DUAL_ATSC,
    DUAL_ISDB,
    COMBO_DVB_S_DVB_T_C
}
