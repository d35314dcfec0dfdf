package com.android.devicecontrol.ui.helpscreen;

import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.videosection.MediaMetaData;
import com.brimevia.services.newapiretrofit.models.Device;

/**
 * Class to contain the MainHelpContract Interface
 *
 * */
public class MainHelpAndSupportContract {

    public interface IMainHelpSupportView{

        void showNoNetworkMessage();
        void showSettingsMenu(Card card, String releaseCycle);

        void showInfoMessage();

        void showVideoScreen(MediaMetaData metaData);

        void showInfoDialog(Card cardItem);

        void selectEasyAccessItem(CardListRow cardListRow, Device deviceData);
    }

    public interface IMainHelpSupportPresenter{
        void setView(IMainHelpSupportView view);
        void onCardItemClicked(Card cardItem, CardListRow cardListRow, String releaseCycle);
    }

}
