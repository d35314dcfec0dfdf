package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.Repository;
import com.brimevia.services.newapiretrofit.WBCRetroService2;
import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.newapiretrofit.responses.NewResponse;
import com.brimevia.services.utils.PreferenceUtils;
import com.brimevia.wbcotalibrary.aidl.IResponseAppConfigs;
import com.brimevia.wbcotalibrary.aidl.IWBCAppConfigsService;
import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

/** Token refresh, as met by an app asking for its configs (none kept yet, so they come from the backend). */
@RunWith(RobolectricTestRunner.class)
public class AppsUpdateConfigsServiceTest {

    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() {
        TestHost.newProcess();
        backend = TestHost.backend();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
    }

    @After
    public void tearDown() {
        backend.state().addProperty("handshakeFails", false);
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallerGetsItsConfigs() throws Exception {
        String expired = savedAccessToken();
        int refreshes = backend.received("refresh").size();
        backend.expireTokens();

        String answer = askForConfigs();

        assertTrue(answer, answer.contains("\"package\":\"com.example.standin.player\""));
        assertEquals(refreshes + 1, backend.received("refresh").size());
        assertNotEquals(expired, savedAccessToken());
    }

    @Test
    public void refusedRefreshRunsTheHandshakeAndItsRefusalReachesTheCaller() throws Exception {
        NewResponse<Data> foreign = new NewResponse<>();
        foreign.data = new Data();
        foreign.data.setAccessToken("not-handed-out");
        foreign.data.setRefreshToken("not-handed-out");
        WBCRetroService2.getInstance(app).saveHandshakeData(app, foreign);
        backend.state().addProperty("handshakeFails", true);
        int handshakes = backend.received("handshake").size();

        assertEquals("error 403", askForConfigs());
        assertEquals(handshakes + 1, backend.received("handshake").size());
    }

    private String askForConfigs() throws Exception {
        IWBCAppConfigsService service = IWBCAppConfigsService.Stub.asInterface(Robolectric
                .buildService(AppsUpdateConfigsService.class).create().get().onBind(new Intent()));
        final AtomicReference<String> answer = new AtomicReference<>();
        service.getAppConfigurations(new IResponseAppConfigs.Stub() {
            @Override
            public void onAppConfigurationsResult(Bundle bundle) {
                answer.set(bundle.getString("JSON_RESPONSE"));
            }

            @Override
            public void onError(String error, int code) {
                answer.set("error " + code);
            }
        });
        TestHost.await("the answer", () -> answer.get() != null);
        return answer.get();
    }

    private String savedAccessToken() {
        NewResponse<Data> saved = PreferenceUtils.getFromPreferences(app, "PREF_HANDSHAKE",
                new TypeToken<NewResponse<Data>>() { }.getType());
        return saved.data.getAccessToken();
    }
}
