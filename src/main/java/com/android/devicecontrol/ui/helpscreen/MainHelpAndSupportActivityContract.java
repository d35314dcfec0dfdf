package com.android.devicecontrol.ui.helpscreen;

import com.brimevia.services.newapiretrofit.models.Device;
import com.brimevia.services.newapiretrofit.models.Help;
import com.brimevia.services.newapiretrofit.models.UiData;

/**
 * Contract between the help and support activity view and its presenter
 * */


public class MainHelpAndSupportActivityContract {

    public interface IMainHelpSupportActivityPresenter {
        void setView(IMainHelpSupportActivityView view);
        void loadConfigurations();
    }

    public interface IMainHelpSupportActivityView {

        void showConfigs(UiData uiData, Device deviceData, Help help, boolean needRefresh);

        void showInfoMessageView();

        void showLoadingView();
    }
}
