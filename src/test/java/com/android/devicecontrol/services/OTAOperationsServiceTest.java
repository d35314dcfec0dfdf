package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.works.AppsUpdateWorkTest;
import com.brimevia.wbcotalibrary.aidl.IBundleCallbackTest;
import com.brimevia.wbcotalibrary.aidl.IResponseConfigsCallback;
import com.brimevia.wbcotalibrary.aidl.IWBCOTABundleService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class OTAOperationsServiceTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void otaAppGetsTheRomAndConfigsAndReportsToTheBackend() throws Exception {
        BackendStandIn backend = AppsUpdateWorkTest.presentBoxWithHandshake(RuntimeEnvironment.getApplication());
        OTAOperationsService service = Robolectric.buildService(OTAOperationsService.class).create().get();
        assertNull(service.onBind(new Intent()));
        IWBCOTABundleService ota = IWBCOTABundleService.Stub.asInterface(service.onBind(new Intent("com.wbc.ACTION_OTA")));
        List<String> answers = new CopyOnWriteArrayList<>();
        int unregistered = backend.received("ota/unregister").size();

        ota.checkOTAUpdate(new IBundleCallbackTest.Stub() {
            @Override
            public void onOTAResult(Bundle bundle) {
                answers.add(bundle.getString("JSON_RESPONSE"));
            }

            @Override
            public void onOTAError(String error, int code) {
                answers.add("error " + error);
            }
        });
        TestHost.await("the ROM", () -> answers.size() == 1);
        ota.getConfigurations(new IResponseConfigsCallback.Stub() {
            @Override
            public void onConfigsResult(boolean enabled, int interval, boolean allowLocal) {
                answers.add(enabled + " " + interval + " " + allowLocal);
            }

            @Override
            public void onConfigsResultSchedule(boolean enabled, int interval, boolean schedule, boolean allowLocal) {
                answers.add(enabled + " " + interval + " schedule " + allowLocal);
            }
        });
        ota.submitErrorinfo(7, "checksum mismatch");
        ota.registerRom("2", BackendStandIn.BASE_URL + "files/rom-2.zip");
        ota.checkReboot();

        TestHost.await("the configs and the reports", () -> answers.size() == 2
                && !backend.received("failure/ota").isEmpty() && !backend.received("ota/register").isEmpty()
                && backend.received("ota/unregister").size() > unregistered);
        JsonObject rom = JsonParser.parseString(answers.get(0)).getAsJsonObject();
        assertEquals("standin-rom-2", rom.get("build").getAsString());
        assertEquals("true 60 false", answers.get(1));
        assertTrue(backend.received("failure/ota").contains("{\"errorCode\":7,\"errorData\":\"checksum mismatch\"}"));
        JsonObject register = JsonParser.parseString(backend.received("ota/register").get(0)).getAsJsonObject();
        assertEquals("2", register.get("romNumber").getAsString());
    }

    @Test
    public void otaIsForcedOnlyInTheMaintenanceWindowAlsoAcrossMidnight() throws Exception {
        BackendStandIn backend = AppsUpdateWorkTest.presentBoxWithHandshake(RuntimeEnvironment.getApplication());
        JsonObject configs = backend.state().getAsJsonObject("bootstrap").getAsJsonObject("configs");
        JsonElement maintenance = configs.get("maintenance").deepCopy();
        configs.add("maintenance", JsonParser.parseString("{\"enabled\": true, \"includeApps\": false, \"includeOTAForce\": true,"
                + " \"startTime\": \"2024-01-01T22:00:00.000Z\", \"endTime\": \"2024-01-02T02:00:00.000Z\"}"));
        IWBCOTABundleService ota = IWBCOTABundleService.Stub.asInterface(Robolectric.buildService(OTAOperationsService.class)
                .create().get().onBind(new Intent("com.wbc.ACTION_OTA")));
        List<String> answers = new CopyOnWriteArrayList<>();
        IResponseConfigsCallback callback = new IResponseConfigsCallback.Stub() {
            @Override
            public void onConfigsResult(boolean enabled, int interval, boolean allowLocal) {
                answers.add(enabled + " " + interval + " " + allowLocal);
            }

            @Override
            public void onConfigsResultSchedule(boolean enabled, int interval, boolean schedule, boolean allowLocal) {
                answers.add(enabled + " " + interval + " schedule " + allowLocal);
            }
        };
        try {
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 10, 23, 0, DateTimeZone.UTC).getMillis());
            ota.getConfigurations(callback);
            TestHost.await("the configs in the window", () -> answers.size() == 1);
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 10, 12, 0, DateTimeZone.UTC).getMillis());
            ota.getConfigurations(callback);
            TestHost.await("the configs out of the window", () -> answers.size() == 2);
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
            configs.add("maintenance", maintenance);
        }
        assertEquals(List.of("true 60 schedule false", "false 0 false"), answers);
    }
}
