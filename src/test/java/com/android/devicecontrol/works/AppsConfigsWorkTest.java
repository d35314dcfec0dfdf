package com.android.devicecontrol.works;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.repository.Repository;
import com.android.devicecontrol.services.AppsUpdateConfigsService;
import com.brimevia.wbcotalibrary.aidl.IResponseAppConfigs;
import com.brimevia.wbcotalibrary.aidl.IWBCAppConfigsService;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsConfigsWorkTest {

    private Application app;

    @Before
    public void setUp() {
        TestHost.newProcess();
        TestHost.backend();
        app = RuntimeEnvironment.getApplication();
        TestHost.presentBox(app);
        TestHost.presentBoxAndroidVersion();
        TestHost.synchronousWorkManager(app);
        Repository.getInstance().handShake(null, Schedulers.trampoline());
        TestHost.await("the handshake", () -> Repository.getInstance().isHandshake());
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void configsAreKeptAndServedToTheAppsThatAsk() throws Exception {
        WorkUtils.enqueueRequest(AppsConfigsWork.TAG, AppsConfigsWork.class);
        TestHost.await("the kept configs", () -> Repository.getInstance().loadOfflineAppsConfigs() != null);

        IWBCAppConfigsService service = IWBCAppConfigsService.Stub.asInterface(Robolectric
                .buildService(AppsUpdateConfigsService.class).create().get().onBind(new Intent()));
        final AtomicReference<String> json = new AtomicReference<>();
        service.getAppConfigurations(new IResponseAppConfigs.Stub() {
            @Override
            public void onAppConfigurationsResult(Bundle bundle) {
                json.set(bundle.getString("JSON_RESPONSE"));
            }

            @Override
            public void onError(String error, int code) {
                json.set("error " + code);
            }
        });

        TestHost.await("the answer", () -> json.get() != null);
        assertTrue(json.get(), json.get().contains("\"package\":\"com.example.standin.player\""));
    }
}
