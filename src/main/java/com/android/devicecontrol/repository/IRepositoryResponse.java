package com.android.devicecontrol.repository;

public interface IRepositoryResponse {

    void onSuccess(Object object);
    void onError(com.brimevia.services.newapiretrofit.models.Error error);
}
