package com.android.devicecontrol.model;

/**
 * Why a device status is sent.
 */
public enum DeviceStatusRequestId {
    AUTOMATIC_POLLING,
    SOCKET_COMMAND_RECEIVED
}
