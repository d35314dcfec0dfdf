package com.android.devicecontrol.works;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.devicecontrol.repository.Repository;

public class AppsConfigsWork extends Worker {

    public static final String TAG = "AppsConfigsWork";

    public AppsConfigsWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Repository.getInstance().getAppsConfigurations(null);
        return Result.success();
    }
}
