// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not served by Maven Central): a local push stand-in.
// getToken() completes with a token generated once per install (a UUID kept in SharedPreferences).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    static final String PREFS = "com.google.firebase.messaging.stub";
    static final String KEY_TOKEN = "token";

    private static FirebaseMessaging sInstance;

    private final Context mContext;

    private FirebaseMessaging(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    public Task<String> getToken() {
        try {
            return Tasks.forResult(getOrCreateToken());
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    private synchronized String getOrCreateToken() {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
