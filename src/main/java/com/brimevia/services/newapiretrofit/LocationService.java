/*
 * Lazily builds a single shared Retrofit client whose base URL comes from a string resource, and
 * uses it to fetch location JSON through ILocationService. getInstance keeps the Context from its
 * first call and ignores any passed later. The Retrofit instance is created on the first request
 * and reused after that. getLocationInfo runs the network call on the io scheduler and delivers
 * the result or error to the observer on the scheduler the caller supplies.
 */
package com.brimevia.services.newapiretrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brimevia.services.R;
import com.brimevia.services.utils.GsonInstance;

import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocationService {

    private static LocationService instance;
    private Retrofit retrofit;
    private Context mContext;

    private LocationService(Context context) {
        mContext = context;
    }

    public static LocationService getInstance(Context context){
        if(instance == null){
            instance = new LocationService(context);
        }

        return instance;
    }

    private Retrofit getRetrofit(){
        if(retrofit == null){
            Gson gson = GsonInstance.getInstance().getGson();
            gson.serializeNulls();


            // If the resource URL has a path, it must end in a slash for the relative path json to
            // append to it; otherwise Retrofit throws IllegalArgumentException here at build time.
            retrofit = new Retrofit.Builder()
                    .baseUrl(mContext.getString(R.string.isp_services_url))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        return retrofit;
    }

    private ILocationService getAPIService() {
        // Creates a new interface proxy on every call, while the Retrofit instance underneath is
        // shared.
        return getRetrofit().create(ILocationService.class);
    }

    public void getLocationInfo(Scheduler scheduler, SingleObserver<JsonObject> singleObserver) {
        getAPIService().getLocationInfo().subscribeOn(Schedulers.io()).observeOn(scheduler).subscribe(singleObserver);
    }
}
