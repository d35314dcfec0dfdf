// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served by Maven Central): a plain Service
// whose subclass overrides onMessageReceived / onNewToken / onDeletedMessages. A start intent (action
// com.google.firebase.MESSAGING_EVENT) carries the message data as String extras; tests may also call
// onMessageReceived(new RemoteMessage(map)) directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    public void onDeletedMessages() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            java.util.Map<String, String> data = new java.util.HashMap<>();
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                if (value != null) {
                    data.put(key, value.toString());
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
