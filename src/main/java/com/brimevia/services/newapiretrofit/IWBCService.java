/*
 * Declares the Retrofit endpoints for pairing, handshake, failure reporting, file uploads, status
 * updates and update checks. Each method returns an RxJava Single that performs the request when
 * subscribed. Fixed paths are resolved against the base URL of whichever Retrofit instance creates
 * this interface, while the @Url overloads take their address from the caller. Most calls parse
 * the body into a NewResponse wrapping a model type, and a few return the raw ResponseBody
 * instead. Several paths are declared twice with different result types, so the caller chooses how
 * the same reply is parsed by choosing the method.
 */
package com.brimevia.services.newapiretrofit;

import com.brimevia.services.newapiretrofit.models.AppConfigs;
import com.brimevia.services.newapiretrofit.models.AppsPersistentData;
import com.brimevia.services.newapiretrofit.models.AppsUpdateData;
import com.brimevia.services.newapiretrofit.models.BootstrapData;
import com.brimevia.services.newapiretrofit.models.ConfigData;
import com.brimevia.services.newapiretrofit.models.ConfigData1;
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

import io.reactivex.Single;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface IWBCService {
    //API Paths
    String SOCKET_FAILURE = "failure/socket";
    String INSTALL_FAILURE = "failure/install";
    String PUSH_FAILURE = "failure/push";
    String OTA_FAILURE = "failure/ota";
    String SPEED_TEST_FAILURE = "failure/speedtest";

    String REFRESH = "refresh";
    String HANDSHAKE = "handshake";
    String LOCK = "lock";
    String UPLOAD_SCREENSHOT = "upload/screenshot";
    String UPLOAD_LOG = "upload/log";
    String APP_CONFIGURATIONS = "update/apps/configs";
    String DEBUG = "debug";
    String BOOTSTRAP = "bootstrap";
    String RELEASE = "release";
    String PUT_RELEASE = "release/set";
    String UPDATE_OTA = "update/ota";
    String OTA_UNREGISTER = "ota/unregister";
    String OTA_REGISTER = "ota/register";
    String REBOOT_CHECK = "ota/rebootcheck";
    String UPDATE_PUSHY = "push/set";
    String UPDATE_APPS = "update/apps";
    String CONFIGS = "configs";
    String CONFIGS_COMPLETE = "configs complete";
    String HELP_PAIRING = "help/pairing";
    String HELP_SYNC = "help/sync";
    String UPDATE_PERSISTENT = "update/persistent";
    String UPDATE_SELF = "update/self";
    String UPDATE_STATUS = "status/set";
    String DEVICE = "device";
    String UPDATE_DEVICECONTROL = "devicecontrol/set";
    String UPDATE_DEVICEROM = "devicerom/set";


    //Pairing APIs
    @GET(REFRESH)
    Single<NewResponse<Data>> refresh(@Header("refresh-token") String refreshHeader);

    @GET(HANDSHAKE)
    Single<NewResponse<Data>> performHandshake(@HeaderMap Map<String, String> headers);

    @GET
    Single<NewResponse<Data>> performHandshake(@Url String url, @HeaderMap Map<String, String> headers);

    @GET(HELP_PAIRING)
    Single<NewResponse<DataPairing>> pairing();

    /**
     * sync and sync1 call the same help/sync path and differ only in the model Gson parses the
     * data into. configs and configs1 below are split the same way.
     */
    @GET(HELP_SYNC)
    Single<NewResponse<DataSync>> sync();

    @GET(HELP_SYNC)
    Single<NewResponse<ConfigData1>> sync1();

    /**
     * Both generic get overloads use a raw NewResponse with no type argument, so Gson has no model
     * class for the payload. Any nested data comes back as generic Gson values such as maps and
     * lists.
     */
    @GET
    Single<NewResponse> get(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Single<NewResponse> get(@Url String url);

    @GET(CONFIGS)
    Single<NewResponse<ConfigData1>> configs1();

    @GET(CONFIGS)
    Single<NewResponse<ConfigData>> configs();


    //Post APIs
    @POST(SOCKET_FAILURE)
    Single<NewResponse<ErrorFailure>> sendSocketFailure(@Body ErrorFailure error);

    @POST(INSTALL_FAILURE)
    Single<NewResponse<ErrorFailure>> sendInstallFailure(@Body ErrorFailure error);

    @POST(PUSH_FAILURE)
    Single<NewResponse<ErrorFailure>> sendPushFailure(@Body ErrorFailure error);

    @POST(OTA_FAILURE)
    Single<NewResponse<ErrorFailure>> sendOtaFailure(@Body ErrorFailure error);

    @POST(SPEED_TEST_FAILURE)
    Single<NewResponse<ErrorFailure>> sendSpeedTestFailure(@Body ErrorFailure error);

    @Multipart
    @POST(UPLOAD_SCREENSHOT)
    Single<ResponseBody> uploadScreenshot(@Part MultipartBody.Part file);

    @Multipart
    @POST(UPLOAD_LOG)
    Single<ResponseBody> uploadLog(@Part MultipartBody.Part file);

    /**
     * Sends a RomRegister as the JSON body and parses the reply into the same type.
     */
    @POST(OTA_REGISTER)
    Single<NewResponse<RomRegister>> registerRom(@Body RomRegister body);

    //Get APIs
    @GET(LOCK)
    Single<NewResponse<Locked>> checkLockStatus();

    @GET(APP_CONFIGURATIONS)
    Single<NewResponse<AppConfigs>> getAppConfigurations();

    @GET(DEBUG)
    Single<NewResponse<Debugging>> getIsDebugging();

    @GET(RELEASE)
    Single<NewResponse<ReleaseData>> getRelease();

    @GET(BOOTSTRAP)
    Single<NewResponse<BootstrapData>> bootstrap();

    @GET(UPDATE_PERSISTENT)
    Single<NewResponse<AppsPersistentData>> getPersistentApps();

    @GET(UPDATE_SELF)
    Single<NewResponse<SelfUpdateData>> selfUpdate();

    @GET(UPDATE_OTA)
    Single<NewResponse<RomResponse>> checkOTAUpdates();

    @GET(UPDATE_APPS)
    Single<NewResponse<AppsUpdateData>> checkAppsToInstall();

    //Put APIS
    @PUT(UPDATE_STATUS)
    Single<NewResponse<Status>> putStatus(@Body Status status);

    @PUT(UPDATE_PUSHY)
    Single<NewResponse<PushyData>> putPushyData(@Body PushyData pushy);

    @PUT(PUT_RELEASE)
    Single<NewResponse<ReleaseData>> putRelease(@Body ReleaseData releaseData);

    /**
     * putDeviceRomVersion and putDeviceRomVersion2 send the same request: the first yields the raw
     * body, the second a NewResponse parsed by Gson. The device-control and unregister pairs below
     * follow the same split.
     */
    @PUT(UPDATE_DEVICEROM)
    Single<ResponseBody> putDeviceRomVersion(@Body DeviceControlData deviceControlData);

    @PUT(UPDATE_DEVICEROM)
    Single<NewResponse> putDeviceRomVersion2(@Body DeviceControlData deviceControlData);

    @PUT(UPDATE_DEVICECONTROL)
    Single<ResponseBody> putDeviceControlVersion(@Body DeviceControlData deviceControlData);

    @PUT(UPDATE_DEVICECONTROL)
    Single<NewResponse> putDeviceControlVersion2(@Body DeviceControlData deviceControlData);

    /**
     * DELETE without a request body. Like the other raw variants, it returns a ResponseBody that
     * should be closed after use.
     */
    @DELETE(OTA_UNREGISTER)
    Single<ResponseBody> unregisterRom();

    @DELETE(OTA_UNREGISTER)
    Single<NewResponse> unregisterRom2();

    @GET(DEVICE)
    Single<NewResponse<Device>> device();

    @GET(REBOOT_CHECK)
    Single<NewResponse<RebootResponse>> rebootCheck();


}
