/*
 * Loads the bootstrap configuration for the help screen and hands it to the view, with a
 * ten-second limit. loadConfigurations starts the timer and handshakes first when the repository
 * has not done so; the handshake's non-bootstrap result makes onSuccess request the bootstrap. A
 * bootstrap result cancels the timer, applies socket and push settings and shows the configs. An
 * error or a timer expiry cancels the timer and shows empty configs plus an info message. setView
 * must be called before loading, since every callback uses view.
 */
package com.android.devicecontrol.ui.presenters;

import android.os.CountDownTimer;

import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.ui.helpscreen.MainHelpAndSupportActivityContract;
import com.android.devicecontrol.utils.Utils;
import com.android.devicecontrol.works.RegisterPushServicesWork;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.Error;
import com.brimevia.services.utils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class MainHelpSupportActivityPresenter
    implements MainHelpAndSupportActivityContract.IMainHelpSupportActivityPresenter,
        IRepositoryResponse {
  private static final String TAG = "MainHelpSupportPresenter";
  MainHelpAndSupportActivityContract.IMainHelpSupportActivityView view;
  private BootstrapData bootstrapData;
  /**
   * Ticks once a second for ten seconds, but only its finish matters: it reports a timeout through
   * onError(null).
   */
  private CountDownTimer timer =
      new CountDownTimer(TimeUnit.SECONDS.toMillis(10), TimeUnit.SECONDS.toMillis(1)) {
        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
          onError(null);
        }
      };

  @Override
  public void setView(MainHelpAndSupportActivityContract.IMainHelpSupportActivityView view) {
    this.view = view;
  }

  @Override
  public void loadConfigurations() {
    timer.start();
    if (Repository.getInstance().isHandshake()) {
      Repository.getInstance().bootStrap(AndroidSchedulers.mainThread(), this);
    } else {
      Repository.getInstance().handShake(this, AndroidSchedulers.mainThread());
    }
  }

  @Override
  public void onSuccess(Object object) {
    if (object instanceof BootstrapData) {
      timer.cancel();
      bootstrapData = (BootstrapData) object;
      Utils.checkOpeningSocketConfigs(bootstrapData);
      // Push registration is queued only when the push config exists and is enabled; configs and
      // device are expected to be non-null here.
      if (bootstrapData.getConfigs().getPush() != null
          && bootstrapData.getConfigs().getPush().isEnabled()) {
        String platform = bootstrapData.getConfigs().getPush().getPlatform();
        Log.i(TAG, "Push notifications enabled, platform: " + platform);
        RegisterPushServicesWork.enqueueRequest(platform, 0);
      }
      view.showConfigs(
          bootstrapData.getUi(),
          bootstrapData.getDevice(),
          bootstrapData.getConfigs().getHelp(),
          bootstrapData.getDevice().isLocked());
    } else {
      Repository.getInstance().bootStrap(AndroidSchedulers.mainThread(), this);
    }
  }

  @Override
  public void onError(Error error) {
    // Cancelling stops the timer from calling onError a second time later.
    timer.cancel();
    view.showConfigs(null, null, null, false);
    view.showInfoMessageView();
  }
}
