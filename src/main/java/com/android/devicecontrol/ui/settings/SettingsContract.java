/*
 * Pairs the view and presenter interfaces of the settings screen. The view is registered through
 * setView and loadConfigurations takes a card's cardInfo. Results return through the two show
 * methods or showInfoMessageView.
 */
package com.android.devicecontrol.ui.settings;

import com.android.devicecontrol.model.ConnectionInfo;
import com.brimevia.services.newapiretrofit.models.BootstrapData;

public class SettingsContract {

    public interface SettingsContractView {

        void showDeviceInfo(BootstrapData bootstrapData);

        void showInfoMessageView();

        void showDeviceInfo2(BootstrapData bootstrapData, ConnectionInfo connectionInfo);
    }

    public interface SettingsContractPresenter {

        void setView(SettingsContractView settingsContractView);

        void loadConfigurations(int cardInfo);
    }
}
