package com.android.devicecontrol.repository;

public interface IResponse {

    void onSuccess();
    void onError(Object object);
}
