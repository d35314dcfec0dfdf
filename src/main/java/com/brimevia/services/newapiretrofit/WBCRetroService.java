/*
 * Wraps the device's calls to a remote REST API as RxJava Single requests built by Retrofit,
 * behind one lazily created shared instance. Two Retrofit objects are kept: one whose OkHttp
 * interceptor adds a Bearer token taken from the handshake data stored in preferences, and one
 * without that interceptor, used for the handshake and for get2 with device headers. Most public
 * methods build a request through getAPIService, run it on the io scheduler and deliver the result
 * on the caller's scheduler; several zip two requests into one NewResponse<ConfigData2>.
 * handShake, get2 and get2_Test401 clear the cached token-bearing Retrofit, so the next authorised
 * call rebuilds it with the token stored at that time.
 */
package com.brimevia.services.newapiretrofit;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brimevia.services.R;
import com.brimevia.services.newapiretrofit.models.AppsPersistentData;
import com.brimevia.services.newapiretrofit.models.AppsUpdateData;
import com.brimevia.services.newapiretrofit.models.ConfigData;
import com.brimevia.services.newapiretrofit.models.ConfigData2;
import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.newapiretrofit.models.DataPairing;
import com.brimevia.services.newapiretrofit.models.DataSync;
import com.brimevia.services.newapiretrofit.models.Locked;
import com.brimevia.services.newapiretrofit.models.ReleaseData;
import com.brimevia.services.newapiretrofit.models.RomResponse;
import com.brimevia.services.newapiretrofit.models.SelfUpdateData;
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

public class WBCRetroService {

  /**
   * Token-bearing Retrofit, built lazily on the first getAPIService(false) and reused until
   * handShake, get2 or get2_Test401 set it to null, which makes the next authorised call rebuild
   * it.
   */
  private static Retrofit retrofit;
  /**
   * Retrofit without the Authorization interceptor; getAPIService(true) builds a new one on every
   * call, and it is set to null whenever the token-bearing instance is rebuilt.
   */
  private static Retrofit retroAuth;
  /**
   * Read by the interceptor on every request but only reassigned in getClient, so it holds the
   * access token from the handshake data loaded when the token-bearing client was last built.
   */
  private static String token;
  /**
   * Base URL from resources, set by the constructor; each logged or generic URL is built as host
   * followed by a relative path, and Retrofit takes it as base URL at build time.
   */
  private static String host;
  private static WBCRetroService mInstance;
  private String url;
  private Context context;
  /**
   * Last handshake payload read from preferences; it is kept when a later read finds nothing, so
   * it stays null only until a stored response with data has been read.
   */
  private static Data authData;
  private static String TAG = "WBCRetroService";

  /**
   * Only reached through getInstance on first use, so the first Context decides host and the
   * context used for preference reads.
   */
  protected WBCRetroService(Context context) {
    host = context.getString(R.string.box_services_url);

    this.context = context;
  }

  /**
   * Synchronized lazy singleton; later calls ignore their context argument and return the instance
   * built with the first one.
   */
  public static synchronized WBCRetroService getInstance(Context context) {

    if (mInstance == null) {
      mInstance = new WBCRetroService(context);
    }
    return mInstance;
  }

  /**
   * Deserialises the handshake response saved under "PREF_HANDSHAKE" through a TypeToken so Gson
   * keeps the generic Data type; when nothing is stored or its data is null, the previously loaded
   * authData is returned unchanged.
   */
  public Data getHandshakeData() {
    Type type = new TypeToken<NewResponse<Data>>() {
    }.getType();

    NewResponse<Data> response = PreferenceUtils.getFromPreferences(context, "PREF_HANDSHAKE", type);
    if (response != null && response.data != null) {
      authData = response.data;
    }
    return authData;
  }

  /**
   * Copies the access token from authData into the static token before building, so
   * getHandshakeData must run first for the header to carry the current token. If authData is
   * null, token keeps its previous value, and a token never set makes the header read "Bearer
   * null".
   */
  private static OkHttpClient getClient() {
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    if (authData != null) {
      token = authData.getAccessToken();
    }
    httpClient.addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // header() replaces any Authorization value already on the request instead of adding a
        // second one.
        Request request = original.newBuilder()
          .header("Authorization", "Bearer " + token)
          .build();
        return chain.proceed(request);
      }
    });


    return httpClient.build();
  }

  /**
   * With cancelToken true, always builds and returns a new Retrofit on OkHttp's default client, so
   * no Authorization header is added; with false, builds the token-bearing instance only when none
   * is cached and otherwise returns the cached one. host is read at build time, so a later change
   * of host reaches a cached instance only after a rebuild.
   */
  private static Retrofit getRetrofitInstance(boolean cancelToken) {

    if (cancelToken) {
      Gson gson = GsonInstance.getInstance().getGson();
      gson.serializeNulls();
      retroAuth = new Retrofit.Builder()
        .baseUrl(host)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();

      return retroAuth;
    } else if (retrofit == null && !cancelToken) {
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
   * For authorised calls the handshake data is reloaded first, so a rebuild inside
   * getRetrofitInstance picks up the latest stored access token; a cached instance keeps the token
   * it was built with.
   */
  private IWBCService getAPIService(boolean cancelToken) {

    if (!cancelToken) {
      getHandshakeData();
    }

    return getRetrofitInstance(cancelToken).create(IWBCService.class);
  }

  /**
   * Device identification headers for the handshake and get2 calls. The MAC of the interface named
   * in resources loses its colons and is upper-cased, e.g. "0a:1b:2c:3d:4e:5f" becomes
   * "0A1B2C3D4E5F". The map is new on each call, so callers may add entries to it.
   */
  private Map<String, String> getHeaders(Context context){
    Map<String,String> headers = new HashMap<>();
    String serialNumber = Utils.getSerialNumber(context);
    headers.put("device-mac-address", NetworkUtils.getMacAddress(context.getString(R.string.mac_network_interface)).replace(":","").toUpperCase(Locale.getDefault()));
    headers.put("device-serial-number", serialNumber);

    return  headers;
  }

  /**
   * HandShake Service
   */
  public void handShake(Context context, Scheduler subscribeScheduler, SingleObserver<NewResponse<Data>> observer) {
    Log.i(TAG, "request url: " + host + "handshake");
    // Dropping the cached token-bearing Retrofit makes the next authorised call rebuild its client
    // after re-reading handshake data, so a token stored after this handshake is used.
    retrofit = null;
    // The handshake goes through the instance without the token interceptor, carrying only the
    // device headers.
    getAPIService(true).performHandshake(getHeaders(context))
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }

  public void handShakeTestError(Context context, Scheduler subscribeScheduler, SingleObserver<NewResponse<Data>> observer) {
    // Overwrites the shared host, which then stays in effect for every later log line, generic URL
    // and any Retrofit built afterwards; host is also passed explicitly to performHandshake.
    host = "https://run.mocky.io/v3/b894a73e-a5c9-43da-96b1-e12a75d18b01/";
    // Unlike handShake, the request is subscribed on the caller's scheduler and the result is
    // delivered on the io scheduler.
    getAPIService(true).performHandshake(host, getHeaders(context))
      .subscribeOn(subscribeScheduler)
      .observeOn(Schedulers.io())
      .subscribe(observer);
  }

  /**
   * Sync Service
   */
  public void sync(Scheduler subscribeScheduler, SingleObserver<NewResponse<DataSync>> observer) {
    Log.i(TAG, "request url: " + host + "help/sync");
    getAPIService(false).sync()
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }

  /**
   * Configs Service
   */
  public void configs(Scheduler subscribeScheduler, SingleObserver<NewResponse<ConfigData>> observer){
    Log.i(TAG, "request url: " + host + "configs");
    getAPIService(false).configs()
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }

  /**
   * Combines raw configs and sync payloads into one ConfigData2, without the NewResponse wrappers.
   */
  private BiFunction<ConfigData, DataSync, ConfigData2> mergeConfigItems(){
    return new BiFunction<ConfigData, DataSync, ConfigData2>() {
      @Override
      public ConfigData2 apply(ConfigData configData, DataSync dataSync) throws Exception {
        ConfigData2 configData2 = new ConfigData2();
        configData2.setDataSync(dataSync);
        configData2.setConfigData(configData);
        return configData2;
      }
    };
  }

  /**
   * Zip combiner for getCompleteConfigs: only the data part of each response is copied into a new
   * NewResponse<ConfigData2>; other fields of the two inputs are not carried over.
   */
  private BiFunction<NewResponse< ConfigData>, NewResponse<DataSync>, NewResponse<ConfigData2>> mergeConfigItems1(){
    return new BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse<ConfigData2>>() {
      @Override
      public NewResponse<ConfigData2> apply(NewResponse<ConfigData> configData, NewResponse<DataSync> dataSync) throws Exception {
        NewResponse<ConfigData2> configData2 = new NewResponse<>();
        configData2.data = new ConfigData2();
        configData2.data.setConfigData(configData.data);
        configData2.data.setDataSync(dataSync.data);
        return configData2;
      }
    };
  }

  /**
   * Same merge as mergeConfigItems1, typed with a raw NewResponse result to match the raw observer
   * of getCompleteConfigs2.
   */
  private BiFunction<NewResponse< ConfigData>, NewResponse<DataSync>, NewResponse> mergeConfigItems3(){
    return new BiFunction<NewResponse<ConfigData>, NewResponse<DataSync>, NewResponse>() {
      @Override
      public NewResponse apply(NewResponse<ConfigData> configData, NewResponse<DataSync> dataSync) throws Exception {
        NewResponse<ConfigData2> configData2 = new NewResponse<>();
        configData2.data = new ConfigData2();
        configData2.data.setConfigData(configData.data);
        configData2.data.setDataSync(dataSync.data);
        return configData2;
      }
    };
  }

  /**
   * Zip combiner for syncWithRelease: sync data and release data go into one ConfigData2, again
   * copying only the data parts of the two responses.
   */
  private BiFunction<NewResponse<DataSync>, NewResponse<ReleaseData>,NewResponse<ConfigData2>  > mergeConfigItems2(){
    return new BiFunction<NewResponse<DataSync>, NewResponse<ReleaseData>, NewResponse<ConfigData2>>() {
      @Override
      public NewResponse<ConfigData2> apply(NewResponse<DataSync> dataSync, NewResponse<ReleaseData> releaseData) throws Exception {
        NewResponse<ConfigData2> configData2 = new NewResponse<>();
        configData2.data = new ConfigData2();
        configData2.data.setDataSync(dataSync.data);
        configData2.data.setReleaseData(releaseData.data);
        return configData2;
      }
    };
  }

  /**
   * Raw-typed twin of mergeConfigItems2, used by syncWithRelease2.
   */
  private BiFunction<NewResponse<DataSync>, NewResponse<ReleaseData>,NewResponse>  mergeConfigItems4(){
    return new BiFunction<NewResponse<DataSync>, NewResponse<ReleaseData>, NewResponse>() {
      @Override
      public NewResponse apply(NewResponse<DataSync> dataSync, NewResponse<ReleaseData> releaseData) throws Exception {
        NewResponse<ConfigData2> configData2 = new NewResponse<>();
        configData2.data = new ConfigData2();
        configData2.data.setDataSync(dataSync.data);
        configData2.data.setReleaseData(releaseData.data);
        return configData2;
      }
    };
  }

  public void getCompleteConfigs(Scheduler subscribeScheduler, SingleObserver<NewResponse<ConfigData2>> observer){
    Log.i(TAG, "request url: " + host + "configs");
    Log.i(TAG, "request url: " + host + "help/sync");
    // Each getAPIService(false) call reloads handshake data but returns the same cached Retrofit,
    // so these request objects share one token-bearing client.
    Single<NewResponse<ConfigData>> configService = getAPIService(false).configs();
    Single<NewResponse<DataSync>> sync = getAPIService(false).sync();
    Single<NewResponse<ReleaseData>> release = getAPIService(false).getRelease();

    // zip subscribes to both requests and emits once both succeed; if either fails, the observer
    // gets that error and the other request is disposed. For example, configs data C and sync data
    // S arrive as one response whose data holds both C and S.
    Single
            .zip(configService, sync, mergeConfigItems1())
            .subscribeOn(Schedulers.io())
            .observeOn(subscribeScheduler)
            .subscribe(observer);
  }

  public void getCompleteConfigs2(Scheduler subscribeScheduler, SingleObserver<NewResponse> observer){
    final String url1 = host + "configs";
    final String url2 = host + "help/sync";
    Log.i(TAG, "request url: " + url1);
    Log.i(TAG, "request url: " + url2);
    Single<NewResponse<ConfigData>> configService = getAPIService(false).configs();
    Single<NewResponse<DataSync>> sync = getAPIService(false).sync();

    // doOnError and doOnSuccess only log; the error or merged result still reaches the observer
    // unchanged.
    Single.zip(configService, sync, mergeConfigItems3())
            .doOnError(new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // A null result gets its own log line, so error.error is only read when a response
                // could be extracted from the throwable.
                NewResponse error = NewResponse.extractFromError(throwable);
                if (error != null) {
                  Log.e(TAG, "onError: " + error.error.toString() + " urls: " + url1 + " " + url2);
                } else {
                  Log.e(TAG, "onError: response is null. urls: " + url1 + " " + url2);
                }
              }
            }).doOnSuccess(new Consumer<NewResponse>() {
      @Override
      public void accept(NewResponse newResponse) throws Exception {
        Log.i(TAG, "onSuccess urls: " + url1 + " " + url2);
        Log.i(TAG, "onSuccess: " + newResponse.toString());
      }
    }).subscribeOn(Schedulers.io())
            .observeOn(subscribeScheduler)
            .subscribe(observer);
  }

  public void syncWithRelease(Scheduler subscribeScheduler, SingleObserver<NewResponse<ConfigData2>> observer){

    Log.i(TAG, "request url: " + host + "help/sync");
    Log.i(TAG, "request url: " + host + "release");
    Single<NewResponse<DataSync>> sync = getAPIService(false).sync();
    Single<NewResponse<ReleaseData>> release = getAPIService(false).getRelease();

    // Emits only after both sync and release succeed; a failure of either one ends the chain with
    // that error.
    Single.zip(sync, release, mergeConfigItems2())
            .subscribeOn(Schedulers.io())
            .observeOn(subscribeScheduler)
            .subscribe(observer);
  }

  public void syncWithRelease2(Scheduler subscribeScheduler, SingleObserver<NewResponse> observer){
    final String url1 = host + "help/sync";
    final String url2 = host + "release";
    Log.i(TAG, "request url: " + url1);
    Log.i(TAG, "request url: " + url2);

    Single<NewResponse<DataSync>> sync = getAPIService(false).sync();
    Single<NewResponse<ReleaseData>> release = getAPIService(false).getRelease();

    Single.zip(sync, release, mergeConfigItems4())
            .doOnError(new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                NewResponse error = NewResponse.extractFromError(throwable);
                if (error != null) {
                  Log.e(TAG, "onError urls: " + url1 + " " + url2);
                  Log.e(TAG, "onError: " + error.error.toString());
                } else {
                  Log.e(TAG, "onError: response is null. urls: " + url1 + " " + url2);
                }
              }
            }).doOnSuccess(new Consumer<NewResponse>() {
      @Override
      public void accept(NewResponse newResponse) throws Exception {
        Log.i(TAG, "onSuccess urls: " + url1 + " " + url2);
        Log.i(TAG, "onSuccess: " + newResponse.toString());
      }
    }).subscribeOn(Schedulers.io())
            .observeOn(subscribeScheduler)
            .subscribe(observer);
  }

  /**
   * Release Service
   */
  public void getRelease(Scheduler subscribeScheduler, SingleObserver<NewResponse<ReleaseData>> observer){
    getAPIService(false).getRelease()
      .subscribeOn(Schedulers.io())
      .observeOn(subscribeScheduler)
      .subscribe(observer);
  }

  public void putRelease(ReleaseData releaseData, Scheduler subscribeScheduler, SingleObserver<NewResponse<ReleaseData>> observer){
    getAPIService(false).putRelease(releaseData)
      .subscribeOn(Schedulers.io())
      .observeOn(subscribeScheduler)
      .subscribe(observer);
  }

  /**
   * Pairing Service
   */
  public void pairing(Scheduler subscribeScheduler, SingleObserver<NewResponse<DataPairing>> observer) {
    Log.i(TAG, "request url: " + host + "help/pairing");
    getAPIService(false).pairing()
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }

  /**
   * Self Update Service
   */
  public void selfUpdate(Scheduler subscribeScheduler, SingleObserver<NewResponse<SelfUpdateData>> observer) {
    Log.i(TAG, "request url: " + host + "update/self");
    getAPIService(false).selfUpdate()
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }

  /**
   * Check Apps to install Service
   */
  public void checkAppsToInstall(Scheduler subscribeScheduler, SingleObserver<NewResponse<AppsUpdateData>> observer) {
    Log.i(TAG, "request url: " + host + "update/apps");
    getAPIService(false).checkAppsToInstall()
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }

  /**
   * Check lock status Service
   */
  public void checkLockStatus(Scheduler subscribeScheduler, SingleObserver<NewResponse<Locked>> observer) {
    Log.i(TAG, "request url: " + host + "lock");
    getAPIService(false).checkLockStatus()
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }


  /**
   * Check OTA Updates Service
   */

  public void checkRomUpdates(Scheduler subscribeScheduler, SingleObserver<NewResponse<RomResponse>> observer) {
    Log.i(TAG, "request url: " + host + "update/ota");
    getAPIService(false).checkOTAUpdates()
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }


  /**
   * Get persistent apps
   */
  public void getPersistentApps(Scheduler subscribeScheduler, SingleObserver<NewResponse<AppsPersistentData>> observer) {
    Log.i(TAG, "request url: " + host + "update/persistent");
    getAPIService(false).getPersistentApps()
      .subscribeOn(Schedulers.io()) // the call will be executed in this thread (background thread)
      .observeOn(subscribeScheduler) // the result will be delivered (maybe from UI)
      .subscribe(observer);
  }


  /**
   * Generic GET service
   */
  public void get(String url, Scheduler subscribeScheduler, SingleObserver<NewResponse> observer) {
    // The caller passes a path relative to host, e.g. "lock" becomes host followed by "lock", and
    // this full URL is what reaches the interface's get call.
    final String requestUrl = host + url;
    Log.i(TAG, "Executing url: " + requestUrl);
    getAPIService(false).get(requestUrl)
            .subscribeOn(Schedulers.io())
            .doOnError(new Consumer<Throwable>() {
              @Override
              public void accept( Throwable throwable) throws Exception {
                NewResponse error = NewResponse.extractFromError(throwable);
                if (error != null) {
                  Log.e(TAG, "onError: " + error.error.toString() + " url: " + requestUrl);
                } else {
                  Log.e(TAG, "onError: response is null. url: " + requestUrl);
                }
              }
            }).doOnSuccess(new Consumer<NewResponse>() {
            @Override
            public void accept(NewResponse newResponse) throws Exception {
              Log.i(TAG, "onSuccess url: " + requestUrl);
              Log.i(TAG, "onSuccess: " + newResponse.toString());
            }
          })
            .observeOn(subscribeScheduler)
            .subscribe(observer);
  }
  public void getTest_401(String message, Scheduler subscribeScheduler, SingleObserver<NewResponse> observer) {
    // message only shapes this log line; the request itself goes to a fixed absolute address
    // instead of host, through the token-bearing client.
    final String url = "testing" + message;
    Log.i(TAG, url);
    getAPIService(false).get("https://run.mocky.io/v3/b9659989-0560-49b2-bda5-1bec40f30e3a")
            .subscribeOn(Schedulers.io())
            .observeOn(subscribeScheduler)
            .subscribe(observer);
  }
  /**
   * Sends the generic request through the instance without the token interceptor, carrying device
   * headers; when isCancel is true the refresh token is read straight from authData, so authData
   * must already be loaded by getHandshakeData or an earlier authorised call.
   */
  public void get2(String url, boolean isCancel, Context context, Scheduler subscribeScheduler, SingleObserver<NewResponse> observer) {
    final String requestUrl = host + url;
    Log.i(TAG, "request url: " + requestUrl);
    // Resetting retrofit makes the next authorised call rebuild its client and re-read the stored
    // access token.
    retrofit = null;
    Map<String, String> headers = getHeaders(context);
    if (isCancel) {
      headers.put("refresh-token", authData.getRefreshToken());
    }
    getAPIService(true).get(requestUrl, headers)
            .doOnError(new Consumer<Throwable>() {
              @Override
              public void accept( Throwable throwable) throws Exception {
                NewResponse error = NewResponse.extractFromError(throwable);
                if (error != null) {
                  Log.e(TAG, "onError: " + error.error.toString() + " url: " + requestUrl);
                } else {
                  Log.e(TAG, "onError: response is null. url: " + requestUrl);
                }
              }
            }).doOnSuccess(new Consumer<NewResponse>() {
            @Override
            public void accept(NewResponse newResponse) throws Exception {
              Log.i(TAG, "onSuccess url: " + requestUrl);
              Log.i(TAG, "onSuccess: " + newResponse.toString() + "  url: " + requestUrl);
            }
          })
            .subscribeOn(Schedulers.io())
            .observeOn(subscribeScheduler)
            .subscribe(observer);
  }
  public void getZip(String url1, String url2, Scheduler subscribeScheduler, SingleObserver<NewResponse<ConfigData2>> observer){
    // Both relative paths get the host prefix, as in get.
    final String url1_ = host + url1;
    final String url2_ = host + url2;
    Log.i(TAG, "request url: " + host + url1);
    Log.i(TAG, "request url: " + host + url2);
    Single<NewResponse> request1 = getAPIService(false).get(url1_);
    Single<NewResponse> request2 = getAPIService(false).get(url2_);
  }
  /**
   * Same header handling as get2, including the need for authData when isCancel is true, but the
   * request goes to a fixed absolute address and message only feeds the log line.
   */
  public void get2_Test401(String message, boolean isCancel, Context context, Scheduler subscribeScheduler, SingleObserver<NewResponse> observer) {
    final String url = "testing" + message;
    Log.i(TAG, url);
    retrofit = null;
    Map<String, String> headers = getHeaders(context);
    if (isCancel) {
      headers.put("refresh-token", authData.getRefreshToken());
    }
    getAPIService(true).get("https://run.mocky.io/v3/b894a73e-a5c9-43da-96b1-e12a75d18b01", headers)
      .subscribeOn(Schedulers.io())
      .observeOn(subscribeScheduler)
      .subscribe(observer);
  }

}
