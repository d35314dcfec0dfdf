package com.android.devicecontrol.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.android.devicecontrol.TestHost;
import com.android.devicecontrol.works.AppsUpdateWorkTest;
import com.brimevia.wbcaidllibrary.aidl.AppData2;
import com.brimevia.wbcaidllibrary.aidl.ICallback;
import com.brimevia.wbcaidllibrary.aidl.IWBCRemoteServices;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersisterServiceTest {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    @After
    public void tearDown() {
        TestHost.restoreAndroidVersion();
    }

    @Test
    public void boundAppGetsThePersistentApps() throws Exception {
        AppsUpdateWorkTest.presentBoxWithHandshake(RuntimeEnvironment.getApplication());
        PersisterService service = Robolectric.buildService(PersisterService.class).create().get();
        AtomicReference<List<AppData2>> answer = new AtomicReference<>();

        IWBCRemoteServices.Stub.asInterface(service.onBind(new Intent())).getPersistentPackage2(new ICallback.Stub() {
            @Override
            public void onResult2(List<AppData2> apps) {
                answer.set(apps);
            }
        });

        TestHost.await("the persistent apps", () -> answer.get() != null);
        assertEquals(1, answer.get().size());
        assertEquals("com.example.standin.player", answer.get().get(0).getPackageName());
        assertEquals(1, answer.get().get(0).getlaunchType());
    }
}
