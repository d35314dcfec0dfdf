/*
 * Wraps a device REST service behind a process-wide singleton. Each IWBCService endpoint becomes
 * an RxJava Single that runs on the io scheduler and reports to a caller-supplied observer on a
 * scheduler the caller chooses. Handshake requests use their own Retrofit with no auth client and
 * send the device MAC address and serial number as headers. Every other request uses a cached
 * Retrofit whose OkHttp interceptor adds a Bearer token taken from handshake data stored in
 * preferences. handShake stores nothing itself; saveHandshakeData writes the result, and both
 * clear the cached Retrofit so the next authenticated call reloads the data and rebuilds the
 * client with the new token.
 */
package com.brimevia.services.newapiretrofit;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brimevia.services.R;
import com.brimevia.services.newapiretrofit.models.AppConfigs;
import com.brimevia.services.newapiretrofit.models.AppsPersistentData;
import com.brimevia.services.newapiretrofit.models.AppsUpdateData;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.ConfigData;
import com.brimevia.services.newapiretrofit.models.ConfigData2;
import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.newapiretrofit.models.DataPairing;
import com.brimevia.services.newapiretrofit.models.DataSync;
import com.brimevia.services.newapiretrofit.models.Debugging;
import com.brimevia.services.newapiretrofit.models.Device;
import com.brimevia.services.newapiretrofit.models.DeviceControlData;
import com.brimevia.services.newapiretrofit.models.ErrorFailure;
import com.brimevia.services.newapiretrofit.models.Locked;
import com.brimevia.services.newapiretrofit.models.PushyData;
import com.brimevia.services.newapiretrofit.models.RebootResponse;
import com.brimevia.services.newapiretrofit.models.ReleaseData;
import com.brimevia.services.newapiretrofit.models.RomRegister;
import com.brimevia.services.newapiretrofit.models.RomResponse;
import com.brimevia.services.newapiretrofit.models.SelfUpdateData;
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
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WBCRetroService2 {
    /**
     * Cached Retrofit for authenticated calls; it is built lazily and set back to null by
     * handShake and saveHandshakeData, which forces a rebuild that picks up the current token.
     */
    private static Retrofit retrofit;
    /**
     * Context from the first getInstance call; later calls pass a context that is ignored here.
     */
    private Context context;
    private static WBCRetroService2 mInstance = null;
    /**
     * Base URL read from a string resource when the singleton is built; every request path and log
     * line is appended to it.
     */
    private static String host;
    private static String TAG = "WBCRetroService2";
    /**
     * Last handshake payload loaded from preferences; it keeps its old value when a later
     * preference read finds nothing.
     */
    private static Data authData;
    /**
     * Access token read by the interceptor each time a request goes out; it only changes when
     * getClient runs, which is when the authenticated Retrofit is rebuilt.
     */
    private static String token;
    /**
     * Retrofit for handshake calls, rebuilt on every handshake and cleared when the authenticated
     * Retrofit is built.
     */
    private static Retrofit retroAuth;


    /**
     * Protected so that instances come from getInstance; it also sets the static host, which every
     * Retrofit builder here needs before it runs.
     */
    protected WBCRetroService2(Context context) {
        host = context.getString(R.string.box_services_url);
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls build a single instance; the context passed on later
     * calls is not used.
     */
    public static synchronized WBCRetroService2 getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WBCRetroService2(context);
        }
        return mInstance;
    }

    /**
     * Reloads the stored handshake response on each call. If no response is stored, or it has no
     * data, it returns whatever authData already held, which is null if nothing was ever loaded.
     */
    public Data getHandshakeData() {

        // An anonymous TypeToken subclass keeps the generic NewResponse<Data> type so the stored
        // JSON can be read back with its data field typed.
        Type type = new TypeToken<NewResponse<Data>>() {
        }.getType();
        NewResponse<Data> response = PreferenceUtils.getFromPreferences(context, "PREF_HANDSHAKE", type);
        if (response != null && response.data != null)
            authData = response.data;
        return authData;
    }

    /**
     * Builds the OkHttp client for authenticated calls. The token is copied from authData once,
     * here, so a token saved later only takes effect after the Retrofit holding this client is
     * rebuilt.
     */
    private static OkHttpClient getClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // With no authData the static token keeps its previous value rather than being cleared.
        if (authData != null)
            token = authData.getAccessToken();

        // The interceptor reads the static token at request time and sets it with header(), which
        // replaces any Authorization header already on the request instead of adding a second one.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", "Bearer " + token);
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        return httpClient.build();
    }


    /**
     * Returns a fresh unauthenticated Retrofit for handshakes, or the cached authenticated one,
     * building it first if it is null.
     */
    private static Retrofit getRetrofitInstance(boolean isForHandShake) {
        if (isForHandShake) {
            Gson gson = GsonInstance.getInstance().getGson();
            gson.serializeNulls();
            // Handshake Retrofit is built without a custom client, so its requests carry no
            // Authorization header.
            retroAuth = new Retrofit
                    .Builder()
                    .baseUrl(host)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return retroAuth;
        } else {
            if (retrofit == null && !isForHandShake) {
                Gson gson = GsonInstance.getInstance().getGson();
                gson.serializeNulls();
                // Built only when the cache is empty; getClient runs here, so the token in use is
                // whatever authData held at this moment.
                retrofit = new Retrofit
                        .Builder()
                        .baseUrl(host)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(getClient())
                        .build();
                // Building the authenticated Retrofit drops the handshake one, so the two are not
                // kept together.
                retroAuth = null;
            }
            return retrofit;
        }
    }

    /**
     * Creates a service proxy on each call. For authenticated calls the stored handshake data is
     * reloaded first, so getClient sees the latest token if the Retrofit has to be rebuilt.
     */
    private IWBCService getAPIService(boolean isForHandShake) {
        if (!isForHandShake) getHandshakeData();
        return getRetrofitInstance(isForHandShake).create(IWBCService.class);
    }

    /**
     * Builds the identifying headers sent with the handshake: the MAC address of the network
     * interface named in resources and the serial number.
     */
    private Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        String serialNumber = Utils.getSerialNumber(context);
        // The MAC has its colons removed and is upper-cased, so aa:bb:cc:dd:ee:ff is sent as
        // AABBCCDDEEFF.
        String deviceMacAddress = NetworkUtils.getMacAddress(context.getString
                (R.string.mac_network_interface)).replace(":", "").toUpperCase(Locale
                .getDefault
                        ());
        headers.put("device-mac-address", deviceMacAddress);
        headers.put("device-serial-number", serialNumber);
        return headers;
    }

    /**
     * Runs the handshake off the main thread and hands the raw response to the observer; saving it
     * is left to a later saveHandshakeData call.
     */
    public void handShake(Context context, Scheduler scheduler, SingleObserver<NewResponse<Data>> singleObserver) {

        Log.i(TAG,"Executing url: " + host + "handshake");
        // Clearing the cached authenticated Retrofit means the next authenticated call rebuilds it
        // and reads the token again.
        retrofit = null;
        getAPIService(true).performHandshake(getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Combines an unwrapped ConfigData and DataSync into one ConfigData2; neither input is
     * changed.
     */
    private BiFunction<ConfigData, DataSync, ConfigData2> mergeConfigItems() {
        return new BiFunction<ConfigData, DataSync, ConfigData2>() {

            @Override
            public ConfigData2 apply(ConfigData configData, DataSync dataSync) throws Exception {
                ConfigData2 merged = new ConfigData2();
                merged.setDataSync(dataSync);
                merged.setConfigData(configData);
                return merged;
            }
        };
    }

    /**
     * Zip combiner for configs plus sync: a new wrapper whose data is a ConfigData2 holding each
     * response's data, which may be null if a response had none.
     */
    private BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse<ConfigData2>> mergeConfigItems1() {
        return new BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse<ConfigData2>>() {

            @Override
            public NewResponse<ConfigData2> apply(NewResponse<ConfigData> configResponse, NewResponse<DataSync> syncResponse)
                    throws Exception {
                NewResponse<ConfigData2> merged = new NewResponse<>();
                merged.data = new ConfigData2();
                merged.data.setConfigData(configResponse.data);
                merged.data.setDataSync(syncResponse.data);
                return merged;
            }
        };
    }

    /**
     * Same combination as mergeConfigItems1 but typed with a raw NewResponse, so the data field
     * has to be cast to ConfigData2 when it is set.
     */
    private BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse> mergeConfigItems3() {
        return new BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse>() {

            @Override
            public NewResponse apply(NewResponse<ConfigData> configResponse, NewResponse<DataSync> syncResponse)
                    throws Exception {
                NewResponse merged = new NewResponse();
                merged.data = new ConfigData2();
                ((ConfigData2) merged.data).setConfigData(configResponse.data);
                ((ConfigData2) merged.data).setDataSync(syncResponse.data);
                return merged;
            }
        };
    }

    /**
     * Zip combiner for sync plus release; the result carries only the data of each source
     * response.
     */
    private BiFunction<NewResponse<DataSync>, NewResponse<ReleaseData>, NewResponse<ConfigData2>> mergeConfigItems2() {
        return new BiFunction<NewResponse<DataSync>, NewResponse<ReleaseData>, NewResponse<ConfigData2>>() {

            @Override
            public NewResponse<ConfigData2> apply(NewResponse<DataSync> syncResponse, NewResponse<ReleaseData> releaseResponse)
                    throws Exception {
                NewResponse<ConfigData2> merged = new NewResponse<>();
                merged.data = new ConfigData2();
                merged.data.setDataSync(syncResponse.data);
                merged.data.setReleaseData(releaseResponse.data);
                return merged;
            }
        };
    }

    /**
     * Unlike the other combiners, this one changes the bootstrap response in place by attaching
     * the device data, then returns that same object. If the bootstrap data is null, the exception
     * thrown here reaches the observer's onError through zip.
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

    /**
     * Three-way combiner for configs, sync and release; it logs before and after, and the second
     * log line relies on the toString of the merged wrapper.
     */
    private Function3<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse<ReleaseData>, NewResponse<ConfigData2>> mergeFunction2() {
        return new Function3<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse<ReleaseData>, NewResponse<ConfigData2>>() {
            @Override
            public NewResponse<ConfigData2> apply(NewResponse<ConfigData> configResponse, NewResponse<DataSync> syncResponse, NewResponse<ReleaseData> releaseResponse)
                    throws Exception {
                Log.i(TAG, "apply");
                NewResponse<ConfigData2> merged = new NewResponse<>();
                merged.data = new ConfigData2();
                merged.data.setDataSync(syncResponse.data);
                merged.data.setReleaseData(releaseResponse.data);
                merged.data.setConfigData(configResponse.data);
                Log.i(TAG, "Applied: " + merged.toString());
                return merged;
            }
        };
    }

    /**
     * Combiner for the two device-control writes: both bodies arrive, but only the ROM version
     * body is passed on.
     */
    private BiFunction<ResponseBody, ResponseBody, ResponseBody> mergeConfigItems6() {
        return new BiFunction<ResponseBody, ResponseBody, ResponseBody>() {

            @Override
            public ResponseBody apply(ResponseBody controlVersionBody, ResponseBody romVersionBody)
                    throws Exception {
                // The control version body is dropped here, so the observer only ever sees the ROM
                // endpoint's response.
                return romVersionBody;
            }
        };
    }


    /**
     * Raw-typed sync plus release combiner with the same result shape as mergeConfigItems2.
     */
    private BiFunction<NewResponse<DataSync>, NewResponse<ReleaseData>, NewResponse> mergeConfigItems4() {
        return new BiFunction<NewResponse<DataSync>, NewResponse<ReleaseData>, NewResponse>() {

            @Override
            public NewResponse apply(NewResponse<DataSync> syncResponse, NewResponse<ReleaseData> releaseResponse)
                    throws Exception {
                NewResponse merged = new NewResponse<>();
                merged.data = new ConfigData2();
                ((ConfigData2) merged.data).setDataSync(syncResponse.data);
                ((ConfigData2) merged.data).setReleaseData(releaseResponse.data);
                return merged;
            }
        };
    }

    /**
     * Raw-typed configs plus sync combiner with the same result shape as mergeConfigItems3.
     */
    private BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse> mergeConfigItems5() {
        return new BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse>() {

            @Override
            public NewResponse apply(NewResponse<ConfigData> configResponse, NewResponse<DataSync> syncResponse)
                    throws Exception {
                NewResponse merged = new NewResponse();
                merged.data = new ConfigData2();
                ((ConfigData2) merged.data).setConfigData(configResponse.data);
                ((ConfigData2) merged.data).setDataSync(syncResponse.data);
                return merged;
            }
        };
    }

    /**
     * Fetches configs and sync together. Single.zip subscribes to both, emits once both succeed,
     * and passes the first error to the observer if either fails.
     */
    public void getCompleteConfigs(Scheduler scheduler, SingleObserver<NewResponse<ConfigData2>> singleObserver) {
        Log.i(TAG, "request url: " + host + "configs " +
                " " + host + "help/sync");
        // Each getAPIService call rereads the handshake data, but both proxies share the one
        // cached authenticated Retrofit.
        Single.zip(getAPIService(false).configs(), getAPIService(false).sync(),
                mergeConfigItems1())
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Fetches sync and release together and delivers them as one ConfigData2, using the same
     * success and error rules as getCompleteConfigs.
     */
    public void syncWithRelease(Scheduler scheduler, SingleObserver<NewResponse<ConfigData2>> singleObserver) {
        Log.i(TAG,"request url: " + host + "help/sync " +
                " " + host + "release");
        Single.zip(getAPIService(false).sync(), getAPIService(false).getRelease(),
                mergeConfigItems2())
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Fetches configs, sync and release at once; the observer gets a result only if all three
     * requests succeed.
     */
    public void syncConfigsWithRelease(Scheduler scheduler, SingleObserver<NewResponse<ConfigData2>> singleObserver) {
        Log.i(TAG, "request url: " + host + "configs "
                + " " + host +
                "help/sync " + " " + host +
                "release");
        Single.zip(getAPIService(false).configs(), getAPIService(false).sync(),
                getAPIService(false).getRelease(),
                mergeFunction2())
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Single authenticated GET of release data, with the work on the io scheduler and delivery on
     * the caller's scheduler, as in the other single-request methods below.
     */
    public void getRelease(Scheduler scheduler, SingleObserver<NewResponse<ReleaseData>> singleObserver) {
        Log.i(TAG, "request url: " + host + "release");
        getAPIService(false).getRelease()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Sends the given release data and passes the server's echoed release response to the
     * observer.
     */
    public void putRelease(ReleaseData releaseData, Scheduler scheduler, SingleObserver<NewResponse<ReleaseData>> singleObserver) {
        Log.i(TAG, "request url: " + host + "release/set");
        getAPIService(false).putRelease(releaseData)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Asks for new tokens using the stored refresh token. Storing the answer is left to the
     * caller, for example through saveHandshakeData.
     */
    public void refresh(Scheduler scheduler, SingleObserver<NewResponse<Data>> singleObserver) {
        Log.i(TAG, "request url: " + host + "refresh");
        // Reloads from preferences rather than trusting the static field, so a refresh saved
        // earlier in this process is used.
        authData = getHandshakeData();
        // With no stored handshake data, an empty refresh token is sent instead of skipping the
        // request.
        String refreshToken = authData != null ? authData.getRefreshToken() : "";
        getAPIService(false).refresh(refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribeWith(singleObserver);
    }

    /**
     * Persists a handshake or refresh response under the same key that getHandshakeData reads.
     */
    public void saveHandshakeData(Context context, NewResponse<Data> response) {
        Log.i(TAG,"Save handshake data...");
        PreferenceUtils.saveInPreferences(context, "PREF_HANDSHAKE", response);
        // Dropping the cached Retrofit makes the next authenticated call reload this data and
        // build a client carrying the new access token.
        retrofit = null;
    }

    /**
     * Requests pairing data with the authenticated client.
     */
    public void pairing(Scheduler scheduler, SingleObserver<NewResponse<DataPairing>> singleObserver) {
        Log.i(TAG, "request url: " + host + "help/pairing");
        getAPIService(false).pairing()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Asks the server for self-update information.
     */
    public void selfUpdate(Scheduler scheduler, SingleObserver<NewResponse<SelfUpdateData>> singleObserver) {
        Log.i(TAG, "request url: " + host + "update/self");
        getAPIService(false).selfUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Asks which apps should be installed or updated.
     */
    public void checkAppsToInstall(Scheduler scheduler, SingleObserver<NewResponse<AppsUpdateData>> singleObserver) {
        Log.i(TAG, "request url: " + host + "update/apps");
        getAPIService(false).checkAppsToInstall()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Asks the server whether the device is locked.
     */
    public void checkLockStatus(Scheduler scheduler, SingleObserver<NewResponse<Locked>> singleObserver) {
        Log.i(TAG, "request url: " + host + "lock");
        getAPIService(false).checkLockStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Checks for ROM updates through the service's checkOTAUpdates endpoint.
     */
    public void checkRomUpdates(Scheduler scheduler, SingleObserver<NewResponse<RomResponse>> singleObserver) {
        Log.i(TAG, "request url: " + host + "update/ota");
        getAPIService(false).checkOTAUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Fetches the list of persistent apps.
     */
    public void getPersistentApps(Scheduler scheduler, SingleObserver<NewResponse<AppsPersistentData>> singleObserver) {
        Log.i(TAG, "request url: " + host + "update/persistent");
        getAPIService(false).getPersistentApps()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Fetches the debugging flag for this device.
     */
    public void getIsDebugging(Scheduler scheduler, SingleObserver<NewResponse<Debugging>> singleObserver) {
        Log.i(TAG, "request url: " + host + "debug");
        getAPIService(false).getIsDebugging()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Sends only the device-control version and passes the raw response body to the observer, with
     * no JSON mapping.
     */
    public void updateDeviceControlVersion(Scheduler scheduler, DeviceControlData deviceControlData,
                                           SingleObserver<ResponseBody> singleObserver) {
        Log.i(TAG, "request url: " + host + "devicecontrol/set");
        getAPIService(false).putDeviceControlVersion(deviceControlData)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Sends the same DeviceControlData to the control-version and ROM-version endpoints at once;
     * the observer gets the ROM response, or the first error if either write fails.
     */
    public void updateDeviceControlData(Scheduler scheduler, DeviceControlData deviceControlData,
                                        SingleObserver<ResponseBody> singleObserver) {
        String url = host + "devicecontrol/set";
        Log.i(TAG, "request url: " + url);
        url = host + "devicerom/set";
        Log.i(TAG, "request url: " + url);
        // Both writes are subscribed together by zip, so neither waits for the other and a failure
        // in one does not undo the other.
        Single.zip(getAPIService(false).putDeviceControlVersion(deviceControlData),
                getAPIService(false).putDeviceRomVersion(deviceControlData),
                mergeConfigItems6())
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Posts the device status and passes the echoed status to the observer.
     */
    public void updateStatus(Scheduler scheduler, Status status, SingleObserver<NewResponse<Status>> singleObserver) {
        Log.i(TAG, "request url: " + host + "status/set");
        getAPIService(false).putStatus(status)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Posts push registration data through putPushyData.
     */
    public void updatePushyData(Scheduler scheduler, PushyData pushyData, SingleObserver<NewResponse<PushyData>> singleObserver) {
        Log.i(TAG, "request url: " + host + "push/set");
        getAPIService(false).putPushyData(pushyData)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Reports an install failure; the four failure senders below follow the same pattern, each
     * with its own endpoint.
     */
    public void sendInstallFailure(Scheduler scheduler, ErrorFailure errorFailure,
                                   SingleObserver<NewResponse<ErrorFailure>> singleObserver) {
        Log.i(TAG, "request url: " + host + "failure/install");
        getAPIService(false).sendInstallFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Reports a push failure.
     */
    public void sendPushFailure(Scheduler scheduler, ErrorFailure errorFailure,
                                SingleObserver<NewResponse<ErrorFailure>> singleObserver) {
        Log.i(TAG, "request url: " + host + "failure/push");
        getAPIService(false).sendPushFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Reports a speed test failure.
     */
    public void sendSpeedTestFailure(Scheduler scheduler, ErrorFailure errorFailure,
                                     SingleObserver<NewResponse<ErrorFailure>> singleObserver) {
        Log.i(TAG, "request url: " + host + "failure/speedtest");
        getAPIService(false).sendSpeedTestFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Reports a socket failure.
     */
    public void sendSocketFailure(Scheduler scheduler, ErrorFailure errorFailure,
                                  SingleObserver<NewResponse<ErrorFailure>> singleObserver) {
        Log.i(TAG, "request url: " + host + "failure/socket");
        getAPIService(false).sendSocketFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Reports an OTA failure.
     */
    public void sendOtaFailure(Scheduler scheduler, ErrorFailure errorFailure,
                               SingleObserver<NewResponse<ErrorFailure>> singleObserver) {
        Log.i(TAG, "request url: " + host + "failure/ota");
        getAPIService(false).sendOtaFailure(errorFailure)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Registers the ROM described by romRegister and returns the server's copy.
     */
    public void registerRom(Scheduler scheduler, RomRegister romRegister, SingleObserver<NewResponse<RomRegister>> singleObserver) {
        Log.i(TAG, "request url: " + host + "ota/register");
        getAPIService(false).registerRom(romRegister)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Unregisters the ROM; the response comes back as a raw body.
     */
    public void unregisterRom(Scheduler scheduler, SingleObserver<ResponseBody> singleObserver) {
        Log.i(TAG, "request url: " + host + "ota/unregister");
        getAPIService(false).unregisterRom()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Asks the server whether a reboot is needed after an OTA step.
     */
    public void rebootCheck(Scheduler scheduler, SingleObserver<NewResponse<RebootResponse>> singleObserver) {
        Log.i(TAG, "request url: " + host + "ota/rebootcheck");
        getAPIService(false).rebootCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Uploads a file as multipart form data under the field name log; the observer gets the raw
     * response body.
     */
    public void uploadFile(Scheduler scheduler, File file, SingleObserver<ResponseBody> singleObserver) {
        Log.i(TAG, "request url: " + host + "upload/log");
        // If the probe throws, the empty string stays as the MIME type; if the probe finds no type
        // it returns null, and the part is sent without a media type.
        String mimeType = "";
        try {
            mimeType = Files.probeContentType(file.toPath());
            Log.i(TAG, "Mime type: " + mimeType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is read when OkHttp writes the request, not here, so it has to still exist when
        // the io thread sends it.
        RequestBody requestFile = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
        // The server receives the file's own name as the filename of the log part.
        MultipartBody.Part body = MultipartBody.Part.createFormData("log", file.getName(), requestFile);
        Log.i(TAG, "request url: " + host + "upload/log");
        getAPIService(false).uploadLog(body)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Same upload steps as uploadFile, but the part is named picture and sent to the screenshot
     * endpoint.
     */
    public void uploadScreenshot(Scheduler scheduler, File file, SingleObserver<ResponseBody> singleObserver) {
        Log.i(TAG, "request url: " + host + "upload/screenshot");
        String mimeType = "";
        try {
            mimeType = Files.probeContentType(file.toPath());
            Log.i(TAG, "Mime type: " + mimeType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        RequestBody requestFile = RequestBody.create(mimeType != null ? MediaType.parse(mimeType) : null, file);
        // The field name picture is what separates this upload from the log upload, which uses
        // log.
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
        getAPIService(false).uploadScreenshot(body)
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Fetches bootstrap and device data together and returns the bootstrap response with the
     * device attached by mergeBootstrapItems.
     */
    public void getUIConfigs(Scheduler scheduler, SingleObserver<NewResponse<BootstrapData>> singleObserver) {
        Log.i(TAG,"request url: " + host + "bootstrap " +
                " " + host + "device");
        // If either request fails, zip passes that error to the observer and no partial bootstrap
        // data is delivered.
        Single.zip(getAPIService(false).
                        bootstrap(), getAPIService(false).
                        device(),
                mergeBootstrapItems())
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

    /**
     * Fetches per-app configuration through the authenticated client.
     */
    public void getAppConfigs(Scheduler scheduler, SingleObserver<NewResponse<AppConfigs>> singleObserver) {
        Log.i(TAG,"request url: " + host + "update/apps/configs");
        getAPIService(false).getAppConfigurations()
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(singleObserver);
    }

}
