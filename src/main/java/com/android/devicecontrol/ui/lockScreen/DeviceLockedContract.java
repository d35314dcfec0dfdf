package com.android.devicecontrol.ui.lockScreen;

/**
 * This contract contains the needed methods and actions that manages the interaction between
 * the lock screen view showed to user when locked and its presenter.
 */
public class DeviceLockedContract {
    /**
     * Interface which contains the actions follows MVP pattern of the lock screen view.
     */
    public interface IDeviceLockedView {
        void showErrorMessage();

        void showCallSupportDialog(String phNumber, String pairingCode);

        void unlockScreen();
    }

    /**
     * Interface which contains the actions follows MVP pattern of the lock screen presenter.
     */
    public interface IDeviceLockerPresenter {
        void setView(IDeviceLockedView view);

        void loadCallSupportConfigs();

        void loadPairingCode();

        void isLocked();
    }
}
