package com.android.devicecontrol.ui.lockScreen;

import android.util.Log;

import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.brimevia.services.newapiretrofit.models.ConfigData2;

/**
 * The implementation of Presenter that manages the interactions and actions between
 * the lock screen view and data model.
 */
public class DeviceLockedPresenter implements DeviceLockedContract.IDeviceLockerPresenter,
        IRepositoryResponse {
    private DeviceLockedContract.IDeviceLockedView view;
    private String pairingCode, phoneNumber;

    @Override
    public void setView(DeviceLockedContract.IDeviceLockedView view) {
        this.view = view;
    }

    @Override
    public void loadCallSupportConfigs() {
        Repository.getInstance().loadConfigurations(this);
    }

    @Override
    public void loadPairingCode() {
        if (phoneNumber != null) {
            Repository.getInstance().getPairingCode(this);
        } else {
            view.showErrorMessage();
        }
    }

    @Override
    public void isLocked() {
        Repository.getInstance().isDeviceLocked(this);
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof ConfigData2) {
            this.phoneNumber = ((ConfigData2) data).getDataSync().getSupportContactNumber();
        } else if (data instanceof String) {
            this.pairingCode = data.toString();
            Log.i("TestLock", "pairingCode= " + pairingCode + "  phoneNumber= " + phoneNumber);
            view.showCallSupportDialog(this.phoneNumber, this.pairingCode);
        } else if (data instanceof Boolean) {
            if (!(boolean) data) {
                //device is no longer locked
                view.unlockScreen();
            }
        }
    }

    @Override
    public void onError(com.brimevia.services.newapiretrofit.models.Error e) {
        view.showErrorMessage();
    }
}
