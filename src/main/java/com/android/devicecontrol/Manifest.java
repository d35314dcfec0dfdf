package com.android.devicecontrol;

public final class Manifest {

    public static final class permission {
        /**
         * Permission name; must match exactly wherever it is declared or checked.
         */
        public static final String PRIVATE = "com.android.devicecontrol.PRIVATE";
    }
}
