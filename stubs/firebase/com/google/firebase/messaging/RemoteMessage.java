// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served by Maven Central): holds the data payload
// of a push message; tests build one with new RemoteMessage(map).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = data != null ? new HashMap<>(data) : new HashMap<String, String>();
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(mData);
    }
}
