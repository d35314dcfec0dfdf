/*
 * Builds the connection status for the settings device-info screen from bootstrap data, network
 * state and the socket connection status. loadConfigurations records which card was opened and
 * then bootstraps, or handshakes first; a handshake result makes onSuccess request the bootstrap.
 * Both a bootstrap result and an error go through setConnectionInfo, which updates the
 * ConnectionInfo, saves it in the repository and shows it. The recorded cardType picks the view
 * method: CARD_DEVICE_INFO gets showDeviceInfo2 with the connection info, and any other value gets
 * showDeviceInfo.
 */
package com.android.devicecontrol.ui.presenters;

import android.util.Log;

import com.android.devicecontrol.model.ConnectionInfo;
import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.server.socketio.SocketIoServerConnectionImpl;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.settings.SettingsContract;
import com.android.devicecontrol.utils.Utils;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.Error;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SettingsPresenter
    implements SettingsContract.SettingsContractPresenter, IRepositoryResponse {
  private static final String TAG = "SettingsPresenter";
  SettingsContract.SettingsContractView view;
  /**
   * Kept from the last successful bootstrap so a later error can still show it; null until one
   * arrives.
   */
  private BootstrapData bootstrapData;
  private ConnectionInfo connectionInfo;
  private int cardType;

  @Override
  public void setView(SettingsContract.SettingsContractView view) {
    this.view = view;
  }

  @Override
  public void loadConfigurations(int cardType) {
    this.cardType = cardType;
    if (Repository.getInstance().isHandshake()) {
      Repository.getInstance().bootStrap(AndroidSchedulers.mainThread(), this);
    } else {
      Repository.getInstance().handShake(this, AndroidSchedulers.mainThread());
    }
  }

  private void setConnectionInfo(BootstrapData data) {
    connectionInfo = Repository.getInstance().getConnectionInfo();
    // Starts from the saved info, so any value not changed below, such as an enabled push state,
    // keeps its previous setting.
    if (connectionInfo == null) {
      connectionInfo = new ConnectionInfo();
    }
    if (data != null) {
      if (data.getDevice().isDebugging()) {
        connectionInfo.setBackendConnection(2);
      } else {
        connectionInfo.setBackendConnection(1);
      }

      if (data.getConfigs().getPush() == null || !data.getConfigs().getPush().isEnabled()) {
        connectionInfo.setPushNotifications(0);
      }

      // Example: status 1 with a remote config that is not async gives socket 2. Status 0 with the
      // network down and no async remote gives -1. Status 0 with the network up and no async
      // remote keeps the previous socket value.
      switch (SocketIoServerConnectionImpl.getSocketConnectionStatus()) {
        case 0: // Socket connection pending
          if (data.getConfigs().getRemote() != null && data.getConfigs().getRemote().isAsync()) {
            connectionInfo.setSocketConnection(0);
          } else
            // Network turned off
            if (!Utils.isNetworkAvailableAndConnected())
              connectionInfo.setSocketConnection(-1);
          break;
        case -1:
          connectionInfo.setSocketConnection(-1);
          break;
        case 1:
          if (data.getConfigs().getRemote() != null && data.getConfigs().getRemote().isAsync()) {
            connectionInfo.setSocketConnection(1);
          } else
            connectionInfo.setSocketConnection(2);
          break;
        default:
          break;
      }
    } else {
      connectionInfo.setBackendConnection(-1);
      connectionInfo.setSocketConnection(-1);
      connectionInfo.setPushNotifications(-1);
    }

    // Runs last, so a lost network overrides the backend and socket values set above; push keeps
    // its value.
    if (!Utils.isNetworkAvailableAndConnected()) {
      connectionInfo.setBackendConnection(-1);
      connectionInfo.setSocketConnection(-1);
    }

    Repository.getInstance().saveConnectionInfo(connectionInfo);
    if (cardType == Card.CARD_DEVICE_INFO) {
      view.showDeviceInfo2(data, connectionInfo);
    } else {
      view.showDeviceInfo(data);
    }
  }

  @Override
  public void onSuccess(Object object) {
    if (object instanceof BootstrapData) {
      bootstrapData = (BootstrapData) object;
      setConnectionInfo(bootstrapData);
    } else Repository.getInstance().bootStrap(AndroidSchedulers.mainThread(), this);
  }

  @Override
  public void onError(Error error) {
    if (error != null) {
      Log.e(TAG, "error: " + error.toString());
    }
    // setConnectionInfo already picks a view method by cardType and calls it; the branch below
    // then repeats the same call. With no earlier bootstrap, every status becomes -1.
    setConnectionInfo(bootstrapData);
    if (cardType == Card.CARD_DEVICE_INFO) {
      view.showDeviceInfo2(bootstrapData, connectionInfo);
    } else {
      view.showDeviceInfo(bootstrapData);
    }
  }
}
