/*
 * Retrofit endpoint that fetches location data as a raw JsonObject Single.
 */
package com.brimevia.services.newapiretrofit;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface ILocationService {

    @GET("json")
    Single<JsonObject> getLocationInfo();
}
