package com.brimevia.services.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brimevia.services.newapiretrofit.models.DataSync;

public class GsonInstance {
    private static volatile GsonInstance sInstance;

    private final Gson mGson;

    public static GsonInstance getInstance() {
        if (sInstance == null) {
            sInstance = new GsonInstance();
        }

        return sInstance;
    }

    private GsonInstance() {
        mGson = new GsonBuilder()
                .registerTypeAdapter(DataSync.class, new DataSync.OptionsDeserilizer())
                .create();

        mGson.serializeNulls();
    }

    public Gson getGson() {
        return mGson;
    }
}
