// Stand-in for Firebase's FirebaseApp (not served by Maven Central): keeps the application context that the local
// push stand-in (messaging.FirebaseMessaging) uses for its per-install token.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new FirebaseApp(app != null ? app : context);
        }
        return sInstance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("FirebaseApp is not initialized: call initializeApp(Context) first");
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
