package com.android.devicecontrol.works;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.repository.IRepositoryResponse;
import com.android.devicecontrol.repository.Repository;
import com.brimevia.services.newapiretrofit.models.Error;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class HandshakeWork extends Worker implements IRepositoryResponse {

    public static final String TAG = "HandshakeWork";
    private static final String DELAY_PERIOD = "DELAY_PERIOD";

    public HandshakeWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "doWork Thread: " + Thread.currentThread().getName());
        Repository.getInstance().handShake(this, Schedulers.single());

        return Result.success();
    }

    @Override
    public void onSuccess(Object result) {
        Log.i(TAG, "Success, getting configs...Thread: " + Thread.currentThread().getName());

        WorkUtils.enqueuePeriodicRequest(HelpSyncWork.TAG, HelpSyncWork.class, 1, TimeUnit.HOURS);
    }

    @Override
    public void onError(Error error) {

    }
}
