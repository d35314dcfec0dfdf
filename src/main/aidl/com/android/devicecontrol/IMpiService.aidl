// Binder interface of services/MpiService: controls the TV over MPI (USB serial). Method order as in MpiService's Stub.
package com.android.devicecontrol;

interface IMpiService {
    boolean isConnected();
    void controlPower(boolean on);
    void toggleMute();
    void volumeUp();
    void volumeDown();
}
