package com.android.devicecontrol;

/**
 * Broadcast action strings. Senders and receivers match on the exact text, so renaming a value
 * breaks any component that still uses the old string.
 */
public final class Constants {

    public static final String ACTION_MPI_CONNECTED =
            "com.android.devicecontrol.action.MPI_CONNECTED";
    public static final String ACTION_MPI_DISCONNECTED =
            "com.android.devicecontrol.action.MPI_DISCONNECTED";
    public static final String ACTION_RESTART_MPI_SERVICE =
            "com.android.devicecontrol.action.RESTART_MPI_SERVICE";
    public static final String ACTION_MPI_TV_ON = "com.android.devicecontrol.action.MPI_TV_ON";
    public static final String ACTION_MPI_TV_OFF = "com.android.devicecontrol.action.MPI_TV_OFF";
    public static final String ACTION_MPI_TV_VOLUME_UP =
            "com.android.devicecontrol.action.MPI_TV_VOLUME_UP";
    public static final String ACTION_MPI_TV_VOLUME_DOWN =
            "com.android.devicecontrol.action.MPI_TV_VOLUME_DOWN";
    public static final String ACTION_MPI_TV_MUTE =
            "com.android.devicecontrol.action.MPI_TV_MUTE";
}
