package com.brimevia.services.newapiretrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.newapiretrofit.models.Locked;
import com.brimevia.services.newapiretrofit.responses.NewResponse;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.devicecontrol.TestHost;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WBCRetroService2Test {

    @Before
    public void newProcess() {
        TestHost.newProcess();
    }

    private static <T> SingleObserver<T> into(final CompletableFuture<Object> result) {
        return new SingleObserver<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(T t) {
                result.complete(t);
            }

            @Override
            public void onError(Throwable e) {
                result.complete(e);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static NewResponse<Data> handShake(WBCRetroService2 service, Context context) throws Exception {
        CompletableFuture<Object> handshake = new CompletableFuture<>();
        service.handShake(context, Schedulers.trampoline(), into(handshake));
        return (NewResponse<Data>) handshake.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void handshakeHandsOutTokensAndAForeignTokenIsRefusedAsUsr401() throws Exception {
        TestHost.backend();
        Context context = RuntimeEnvironment.getApplication();
        TestHost.presentBox(context);
        WBCRetroService2 service = WBCRetroService2.getInstance(context);

        NewResponse<Data> tokens = handShake(service, context);
        assertFalse(tokens.data.getAccessToken().isEmpty());
        assertFalse(tokens.data.getRefreshToken().isEmpty());

        // A token the backend did not hand out
        NewResponse<Data> foreign = new NewResponse<>();
        foreign.data = new Data();
        foreign.data.setAccessToken("not-handed-out");
        service.saveHandshakeData(context, foreign);

        CompletableFuture<Object> lock = new CompletableFuture<>();
        service.checkLockStatus(Schedulers.trampoline(), WBCRetroService2Test.<NewResponse<Locked>>into(lock));
        NewResponse error = NewResponse.extractFromError((Throwable) lock.get(20, TimeUnit.SECONDS));
        assertNotNull(error);
        assertEquals("USR401", error.error.getCode());
        assertEquals("401", error.error.getStatus());
    }

    @Test
    public void logAndScreenshotOfAnUndetectedTypeAreUploaded() throws Exception {
        BackendStandIn backend = TestHost.backend();
        Context context = RuntimeEnvironment.getApplication();
        TestHost.presentBox(context);
        WBCRetroService2 service = WBCRetroService2.getInstance(context);
        service.saveHandshakeData(context, handShake(service, context));

        // no extension: the type probe finds none
        File file = new File(context.getCacheDir(), "capture");
        Files.write(file.toPath(), "box-file".getBytes(StandardCharsets.UTF_8));
        CompletableFuture<Object> log = new CompletableFuture<>();
        service.uploadFile(Schedulers.trampoline(), file, WBCRetroService2Test.<ResponseBody>into(log));
        assertTrue(log.get(20, TimeUnit.SECONDS) instanceof ResponseBody);
        CompletableFuture<Object> screenshot = new CompletableFuture<>();
        service.uploadScreenshot(Schedulers.trampoline(), file, WBCRetroService2Test.<ResponseBody>into(screenshot));
        assertTrue(screenshot.get(20, TimeUnit.SECONDS) instanceof ResponseBody);
        assertTrue(backend.received("upload/log").get(0).contains("box-file"));
        assertTrue(backend.received("upload/screenshot").get(0).contains("box-file"));
    }
}
