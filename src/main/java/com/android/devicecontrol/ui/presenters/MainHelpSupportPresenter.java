/*
 * Turns a click on a help card into an action chosen by the card's cardType and, for default
 * cards, its category. Easy-access cards select a release cycle either locally or through the
 * repository. Video cards open the video screen with the card's source and title. Privacy cards
 * open the settings menu, and every other card fetches a pairing code and shows it in the info
 * dialog. All results go to the view set through setView.
 */
package com.android.devicecontrol.ui.presenters;

import android.util.Log;

import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.ui.helpscreen.CardListRow;
import com.android.devicecontrol.ui.helpscreen.MainHelpAndSupportContract;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.videosection.MediaMetaData;
import com.brimevia.services.newapiretrofit.models.Device;
import com.brimevia.services.newapiretrofit.models.Error;
import com.brimevia.services.newapiretrofit.models.ReleaseData;

public class MainHelpSupportPresenter
    implements MainHelpAndSupportContract.IMainHelpSupportPresenter {
  private static final String TAG = "MainHelpSupportPresenter";
  MainHelpAndSupportContract.IMainHelpSupportView view;

  @Override
  public void setView(MainHelpAndSupportContract.IMainHelpSupportView view) {
    this.view = view;
  }

  @Override
  public void onCardItemClicked(Card item, CardListRow row, String releaseCycle) {
    switch (item.cardType) {
      case Card.CARD_TYPE_EASY_ACCESS:
        // An id of -1 marks a UI-only choice; any other id goes to the repository as the release
        // cycle.
        if (item.id == -1) {
          selectInUI(item, row);
        } else {
          selectItem(item, row);
        }
        break;
      case Card.CARD_TYPE_VIDEO:
        MediaMetaData data = new MediaMetaData();
        data.setMediaSourcePath(item.source);
        data.setMediaTitle(item.title);
        view.showVideoScreen(data);
        break;
      default:
        if (item.category == Card.CATEGORY_PRIVACY) {
          view.showSettingsMenu(item, releaseCycle);
        } else {
          Log.i("Test", "loadPairingCode");
          loadPairingCode(item);
        }
    }
  }

  /**
   * Builds a Device that carries only the card title as its release-cycle label, leaving the
   * release cycle itself unset. The ReleaseData serves only to carry the label across.
   */
  private void selectInUI(Card item, CardListRow row) {
    ReleaseData data = new ReleaseData();
    Device device = new Device();
    data.setReleaseCycleLabel(item.title);
    device.setReleaseCycleLabel(data.getReleaseCycleLabel());
    view.selectEasyAccessItem(row, device);
  }

  private void selectItem(Card item, CardListRow row) {
    Log.i("Test", "Easy id: " + item.id);
    ReleaseData data = new ReleaseData();
    data.setReleaseCycle(item.id);
    Repository.getInstance()
        .putEasyAccessItem(
            data,
            new IRepositoryResponse() {
              @Override
              public void onSuccess(Object object) {
                // The device shown takes the cycle and label returned by the repository, not the
                // card's own values.
                ReleaseData data = (ReleaseData) object;
                Device device = new Device();
                device.setReleaseCycle(data.getReleaseCycle());
                device.setReleaseCycleLabel(data.getReleaseCycleLabel());
                view.selectEasyAccessItem(row, device);
              }

              @Override
              public void onError(Error error) {
                // A null error leads to the info message; any non-null error is shown as a network
                // problem.
                if (error == null) view.showInfoMessage();
                else view.showNoNetworkMessage();
              }
            });
  }

  private void loadPairingCode(final Card clickedCard) {
    Repository.getInstance()
        .getPairingCode(
            new IRepositoryResponse() {
              @Override
              public void onSuccess(Object object) {
                // The result is written into the clicked Card itself, and the dialog reads it from
                // there, so the object keeps the code afterwards. On failure the field holds the
                // text Not found instead.
                clickedCard.pairedCode = (String) object;
                view.showInfoDialog(clickedCard);
              }

              @Override
              public void onError(Error error) {
                clickedCard.pairedCode = "Not found";
                view.showInfoDialog(clickedCard);
              }
            });
  }
}
