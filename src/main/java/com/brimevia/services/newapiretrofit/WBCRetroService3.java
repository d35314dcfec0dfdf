/*
 * Wraps the device's REST API in a process-wide singleton whose public methods start one or two
 * RxJava Single requests on the io scheduler and deliver the result to the caller's observer on
 * the given scheduler. A handshake call sends the device MAC and serial headers without a bearer
 * token and stores its response in preferences. Every other call first reloads that stored data,
 * so a cached Retrofit client can attach its access token as a bearer header. The static retrofit
 * field is cleared around the handshake so the next authenticated call rebuilds the client with
 * the fresh token.
 */
package com.brimevia.services.newapiretrofit;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brimevia.services.R;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.ConfigData;
import com.brimevia.services.newapiretrofit.models.ConfigData2;
import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.newapiretrofit.models.DataSync;
import com.brimevia.services.newapiretrofit.models.Device;
import com.brimevia.services.newapiretrofit.models.DeviceControlData;
import com.brimevia.services.newapiretrofit.models.ErrorFailure;
import com.brimevia.services.newapiretrofit.models.PushyData;
import com.brimevia.services.newapiretrofit.models.ReleaseData;
import com.brimevia.services.newapiretrofit.models.RomRegister;
import com.brimevia.services.newapiretrofit.models.Status;
import com.brimevia.services.newapiretrofit.responses.NewResponse;
import com.brimevia.services.utils.GsonInstance;
import com.brimevia.services.utils.NetworkUtils;
import com.brimevia.services.utils.PreferenceUtils;
import com.brimevia.services.utils.Utils;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WBCRetroService3 {

    /**
     * Shared instance, created once by getInstance; it keeps the Context passed on that first
     * call.
     */
    private static WBCRetroService3 mInstance;
    /**
     * Read by the interceptor on every request but only reassigned when getClient runs, so a new
     * token takes effect only after retrofit is rebuilt.
     */
    private static String token;
    /**
     * Base URL from resources; Retrofit requires a base URL ending in a slash, and the logged URLs
     * below append paths to it directly.
     */
    private static String host;
    private static String TAG = "WBCRetroService3";
    private Context context;
    /**
     * Authenticated client, built lazily and cached; setting it to null forces the next
     * authenticated call to rebuild it with the current token.
     */
    private static Retrofit retrofit = null;
    /**
     * Client used only for the handshake; it is rebuilt on every handshake and carries no token
     * interceptor.
     */
    private static Retrofit retroAuth = null;
    /**
     * Last handshake payload loaded from preferences; it keeps its earlier value when the stored
     * response or its data is missing.
     */
    private static Data authData;

    /**
     * Protected, so instances come from getInstance or a subclass; each construction overwrites
     * the static host.
     */
    protected WBCRetroService3(Context context) {

        host = context.getString(R.string.box_services_url);
        this.context = context;


    }

    /**
     * Synchronized so that concurrent first calls create a single instance; on later calls the
     * context argument is ignored.
     */
    public static synchronized WBCRetroService3 getInstance(Context context) {

        if (null == mInstance) {
            mInstance = new WBCRetroService3(context);
        }
        return mInstance;
    }

    /**
     * Reads the response saved under PREF_HANDSHAKE, deserialized as NewResponse<Data> through the
     * TypeToken, and caches its data in authData. When nothing usable is stored, it returns the
     * previous authData, which is null before any successful load.
     */
    public Data getHandshakeData() {

        Type responseType = new TypeToken<NewResponse<Data>>() {
        }.getType();
        NewResponse<Data> tokenResponse = PreferenceUtils.getFromPreferences(context, "PREF_HANDSHAKE", responseType);

        if (tokenResponse != null && tokenResponse.data != null) {
            authData = tokenResponse.data;
        }
        return authData;
    }


    /**
     * Builds an OkHttp client whose interceptor adds an Authorization Bearer header to each
     * request. The token is copied from authData here, so handshake data must be loaded first.
     * Because the interceptor reads the static field at request time, a client built with no data
     * loaded sends whatever token was set before.
     */
    private static OkHttpClient getClient() {

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        if (authData != null) {
            token = authData.getAccessToken();
        }
        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request tokenizedRequest = chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token).build();
                return chain.proceed(tokenizedRequest);
            }
        });
        return okBuilder.build();

    }

    /**
     * Handshake requests always get a fresh retroAuth with default OkHttp settings and no auth
     * header. Other requests reuse the cached retrofit, building it with getClient on first use or
     * after it was cleared; building it also drops retroAuth.
     */
    private static Retrofit getRetrofitInstance(boolean isForHandShake) {
        if (isForHandShake) {
            Gson gson = GsonInstance.getInstance().getGson();
            gson.serializeNulls();

            retroAuth = new Retrofit.Builder()
                    .baseUrl(host).addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            return retroAuth;
        }

        if (retrofit == null && isForHandShake == false) {
            Gson gson = GsonInstance.getInstance().getGson();
            gson.serializeNulls();

            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getClient())
                    .build();

            retroAuth = null;
        }
        return retrofit;
    }


    /**
     * Creates a new service proxy on each call. For authenticated calls it reloads the stored
     * handshake data first, and this must come before getRetrofitInstance because getClient reads
     * authData while building the client.
     */
    private IWBCService getAPIService(boolean isForHandShake) {
        if (!isForHandShake) {
            getHandshakeData();
        }

        return getRetrofitInstance(isForHandShake).create(IWBCService.class);
    }

    /**
     * Builds the identifying headers sent with the handshake request.
     */
    private Map<String, String> getHeaders(Context context) {

        Map<String, String> headers = new HashMap<String, String>();

        String deviceSerial = Utils.getSerialNumber(context);

        // The MAC of the interface named in resources, with colons removed and letters
        // upper-cased, so aa:bb:cc:01:02:03 becomes AABBCC010203.
        String macAddress = NetworkUtils.getMacAddress(context.getString(R.string.mac_network_interface)).replace(":", "").toUpperCase(Locale.getDefault());

        headers.put("device-mac-address", macAddress);
        headers.put("device-serial-number", deviceSerial);

        return headers;

    }

    /**
     * Persists the whole response so getHandshakeData can read it back. It then clears retrofit so
     * the next authenticated call builds a client carrying the new token.
     */
    private void saveHandshakeData(Context context, NewResponse<Data> response) {
        Log.i(TAG, "Save handshake data...");
        PreferenceUtils.saveInPreferences(context, "PREF_HANDSHAKE", response);
        retrofit = null;

    }

    /**
     * Runs the handshake on the io scheduler with the device headers, and the observer receives
     * the response on the given scheduler.
     */
    public void handShake(final Context context, Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        final String logMessage = "Executing url: " + host + "handshake";
        Log.i(TAG, logMessage);
        // Clearing the cached client here makes the next authenticated call rebuild it, even if
        // the handshake later fails.
        retrofit = null;
        getAPIService(true).performHandshake(getHeaders(context))
                .doOnSuccess(new Consumer<NewResponse<Data>>() {
                    @Override
                    public void accept(NewResponse<Data> response) throws Exception {
                        Log.i(TAG, "onSuccess url: " + logMessage);
                        Log.i(TAG, "onSuccess: " + response.toString());
                        saveHandshakeData(context, response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    public void pairing(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        // The URL is built only for the log; the request itself is the IWBCService call. The same
        // shape is used by each single-request method below: subscribe on io, then observe on the
        // caller's scheduler.
        String url = host + "help/pairing";
        Log.i(TAG, "request url: " + url);

        getAPIService(false).pairing()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void getIsDebugging(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "debug";
        Log.i(TAG, "request url: " + url);

        // Asks the service whether debugging is on and passes the raw response to the observer.
        getAPIService(false).getIsDebugging()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    /**
     * Merge used by updateDeviceControlData: only the ROM response is passed on and the control
     * response is dropped. An error from either request still fails the zip.
     */
    private BiFunction<NewResponse, NewResponse, NewResponse> mergeConfigItems6() {
        return new BiFunction<NewResponse, NewResponse, NewResponse>() {
            @Override
            public NewResponse apply(NewResponse controlVersionResponse, NewResponse romVersionResponse)
                    throws Exception {
                return romVersionResponse;
            }
        };
    }

    public void updateDeviceControlData(Scheduler scheduler,
                                        DeviceControlData deviceControlData,
                                        SingleObserver<NewResponse> singleObserver) {

        String url1 = host + "devicecontrol/set";
        String url2 = host + "devicerom/set";
        Log.i(TAG, "request url: " + url1);
        Log.i(TAG, "request url: " + url2);

        // Both calls carry the same DeviceControlData, and the observer gets a result only after
        // both succeed; otherwise it receives the first error.
        Single.zip(
                getAPIService(false).putDeviceControlVersion2(deviceControlData),
                getAPIService(false).putDeviceRomVersion2(deviceControlData),
                mergeConfigItems6())
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Creates a new NewResponse holding a ConfigData2 built from the config and sync payloads.
     * Only the data fields of the two responses are copied into it.
     */
    private BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse<ConfigData2>> mergeConfigItems1() {
        return new BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse<ConfigData2>>() {
            @Override
            public NewResponse<ConfigData2> apply(NewResponse<ConfigData> configResponse, NewResponse<DataSync> syncResponse)
                    throws Exception {
                NewResponse<ConfigData2> finalResponse = new NewResponse<ConfigData2>();
                finalResponse.data = new ConfigData2();
                finalResponse.data.setConfigData(configResponse.data);
                finalResponse.data.setDataSync(syncResponse.data);
                return finalResponse;
            }
        };
    }

    public void getCompleteConfigs(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {

        String url1 = host + "configs  ";
        String url2 = host + "help/sync";
        Log.i(TAG, "request url: " + url1 + url2);

        // The observer receives the merged ConfigData2 response, or an error if either the configs
        // or the sync request fails.
        Single.zip(
                getAPIService(false).configs(),
                getAPIService(false).sync(),
                mergeConfigItems1())
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void putRelease(ReleaseData releaseData, Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "release/set";
        Log.i(TAG, "request url: " + url);

        // Sends the given ReleaseData as the request body, serialized by the shared Gson
        // converter.
        getAPIService(false).putRelease(releaseData)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void selfUpdate(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "update/self";
        Log.i(TAG, "request url: " + url);

        // Takes no arguments; the bearer header from the cached client identifies the device.
        getAPIService(false).selfUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void checkAppsToInstall(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "update/apps";
        Log.i(TAG, "request url: " + url);

        // Same authenticated pattern; the response model is left to the service interface and the
        // observer.
        getAPIService(false).checkAppsToInstall()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void checkLockStatus(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "lock";
        Log.i(TAG, "request url: " + url);

        // The lock status result reaches the observer unchanged.
        getAPIService(false).checkLockStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void checkRomUpdates(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "update/ota";
        Log.i(TAG, "request url: " + url);

        // The public name differs from the service method it calls, checkOTAUpdates.
        getAPIService(false).checkOTAUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void getPersistentApps(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "update/persistent";
        Log.i(TAG, "request url: " + url);

        // Fetches the persistent app list with the same io and observer scheduling as the other
        // calls.
        getAPIService(false).getPersistentApps()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }


    /**
     * Attaches the device payload to the bootstrap data and returns the bootstrap response object
     * itself. If the bootstrap data is null, apply throws, and the observer receives that as
     * onError.
     */
    private BiFunction<NewResponse<BootstrapData>, NewResponse<Device>, NewResponse<BootstrapData>> mergeBootstrapItems() {

        return new BiFunction<NewResponse<BootstrapData>, NewResponse<Device>, NewResponse<BootstrapData>>() {
            @Override
            public NewResponse<BootstrapData> apply(NewResponse<BootstrapData> bootstrapResponse, NewResponse<Device> deviceResponse)
                    throws Exception {

                bootstrapResponse.data.setDevice(deviceResponse.data);

                return bootstrapResponse;
            }
        };
    }

    public void getUIConfigs(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url1 = host + "bootstrap  ";
        String url2 = host + "device";
        Log.i(TAG, "request url: " + url1 + url2);

        // Bootstrap and device are fetched together; the observer receives the bootstrap response
        // with the device embedded in it.
        Single.zip(
                getAPIService(false).bootstrap(),
                getAPIService(false).device(),
                mergeBootstrapItems()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void rebootCheck(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "ota/rebootcheck";
        Log.i(TAG, "request url: " + url);

        // Uses the authenticated client; the stored handshake data is reloaded first, as for every
        // non-handshake call.
        getAPIService(false).rebootCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void updateStatus(Scheduler scheduler, Status status, SingleObserver<NewResponse> singleObserver) {

        String url = host + "status/set";
        Log.i(TAG, "request url: " + url);

        // Sends the given Status object as the body, serialized by the shared Gson converter.
        getAPIService(false).putStatus(status)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void updatePushyData(Scheduler scheduler, PushyData pushyData, SingleObserver<NewResponse> singleObserver) {
        String url = host + "push/set";
        Log.i(TAG, "request url: " + url);

        // Sends the PushyData body; the response is delivered unchanged on the caller's scheduler.
        getAPIService(false).putPushyData(pushyData)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);

    }

    public void sendInstallFailure(Scheduler scheduler, ErrorFailure errorFailure, SingleObserver<NewResponse> singleObserver) {

        String url = host + "failure/install";
        Log.i(TAG, "request url: " + url);

        // The five failure reporters from here on differ only in the service method called. Each
        // sends the given ErrorFailure unchanged.
        getAPIService(false).sendInstallFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    public void sendPushFailure(Scheduler scheduler, ErrorFailure errorFailure, SingleObserver<NewResponse> singleObserver) {

        String url = host + "failure/push";
        Log.i(TAG, "request url: " + url);

        // Reports a push failure with the same ErrorFailure model as the other reporters.
        getAPIService(false).sendPushFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    public void sendSpeedTestFailure(Scheduler scheduler, ErrorFailure errorFailure, SingleObserver<NewResponse> singleObserver) {

        String url = host + "failure/speedtest";
        Log.i(TAG, "request url: " + url);

        // Reports a speed test failure; scheduling matches the other reporters.
        getAPIService(false).sendSpeedTestFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    public void sendSocketFailure(Scheduler scheduler, ErrorFailure errorFailure, SingleObserver<NewResponse> singleObserver) {

        String url = host + "failure/socket";
        Log.i(TAG, "request url: " + url);

        // Reports a socket failure through the authenticated client.
        getAPIService(false).sendSocketFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    public void sendOtaFailure(Scheduler scheduler, ErrorFailure errorFailure, SingleObserver<NewResponse> singleObserver) {

        String url = host + "failure/ota";
        Log.i(TAG, "request url: " + url);

        // Reports an OTA failure, the last of the five failure reporters.
        getAPIService(false).sendOtaFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    public void registerRom(Scheduler scheduler, RomRegister romRegister, SingleObserver<NewResponse> singleObserver) {
        String url = host + "ota/register";
        Log.i(TAG, "request url: " + url);

        // Sends the RomRegister body; unregisterRom below takes no body.
        getAPIService(false).registerRom(romRegister)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    public void unregisterRom(Scheduler scheduler, SingleObserver<NewResponse> singleObserver) {
        String url = host + "ota/unregister";
        Log.i(TAG, "request url: " + url);

        // Calls the service's unregisterRom2 method with no arguments, authenticated by the cached
        // client's bearer header.
        getAPIService(false).unregisterRom2()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }


}
