/*
 * Receives push messages and turns their data payload into a RemotePushCommand, which is passed to
 * DeviceControlService as an extra on a start intent. A payload arrives either as a JSON string
 * under the data key or as flat key/value fields, and both forms fill the same four command
 * fields. A refreshed token is uploaded through the repository only when the stored bootstrap
 * configuration has push enabled with firebase as its platform.
 */
package com.android.devicecontrol.services;

import android.content.Intent;
import android.util.Log;

import com.android.devicecontrol.DeviceControl;
import com.android.devicecontrol.model.FirebaseMessage1;
import com.android.devicecontrol.model.RemotePushCommand;
import com.android.devicecontrol.repository.Repository;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.PushyData;
import com.brimevia.services.utils.GsonInstance;

import java.util.Map;

public class DCFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "DCMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        // Messages with an empty data map are ignored and nothing is started.
        if (data.size() > 0) {
            RemotePushCommand command = new RemotePushCommand();
            Log.i(TAG, "Message data payload: " + data);
            String payload = data.get("data");
            if (payload != null) {
                Log.i(TAG, "data: " + payload);
                // JSON form: the string is parsed with the shared Gson instance into
                // FirebaseMessage1.
                FirebaseMessage1 firebaseMessage = GsonInstance.getInstance().getGson().fromJson(payload, FirebaseMessage1.class);
                command.setDeviceId(firebaseMessage.getDevice_id());
                command.setActionType(firebaseMessage.getRemote_action_type());
                command.setRemoteActionId(firebaseMessage.getRemote_action() + "");
                command.setRemoteSessionId(firebaseMessage.getRemote_session_id());
            } else {
                command.setDeviceId(data.get("device_id"));
                // A missing action type is encoded as -1; a present value must be numeric text for
                // parseInt.
                command.setActionType(data.get("remote_action_type") != null ? Integer.parseInt(data.get("remote_action_type")) : -1);
                // The empty-string concatenation turns the value into text, so a missing
                // remote_action key yields the string "null".
                command.setRemoteActionId(data.get("remote_action") + "");
                command.setRemoteSessionId(data.get("remote_session_id"));
            }

            Log.i(TAG, "Notification to send: " + command.toString());
            // The intent is built against the application instance, and the command travels as the
            // EXTRA_RECEIVED_NOTIFICATION extra.
            Intent intent = DeviceControlService.newIntent(DeviceControl.getInstance());
            intent.putExtra("EXTRA_RECEIVED_NOTIFICATION", command);
            Log.i(TAG, command.toString());
            this.startService(intent);
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.i(TAG, "Refreshed token");
        BootstrapData bootstrapData =  Repository.getInstance().loadOfflineBootstrap();
        // Each link of the bootstrap chain is null-checked, and the platform is compared without
        // regard to case, so "Firebase" also matches.
        if (bootstrapData != null && bootstrapData.getConfigs() != null && bootstrapData.getConfigs().getPush() != null &&
                bootstrapData.getConfigs().getPush().isEnabled() && bootstrapData.getConfigs().getPush().getPlatform() != null
                && bootstrapData.getConfigs().getPush().getPlatform().equalsIgnoreCase("firebase")){
            PushyData data = new PushyData();
            // The new token is stored as the notification id of the data sent to the repository.
            data.setNotificationId(token);
            Repository.getInstance().putPushyData(data, null);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.i(TAG, "On deleted messages...");
    }
}
