package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class Data {

    @Expose
    @SerializedName("accessToken")
    private String accessToken;

    @Expose
    @SerializedName("refreshToken")
    private String refreshToken;

    @Expose
    @SerializedName("lock")
    private Boolean lock;

    @Expose
    @SerializedName("gracePeriod")
    private Integer gracePeriod;

    @Expose
    @SerializedName("timeout")
    private Integer timeout;

    public Data() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Boolean getLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public Integer getGracePeriod() {
        return gracePeriod;
    }

    public void setGracePeriod(Integer gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
