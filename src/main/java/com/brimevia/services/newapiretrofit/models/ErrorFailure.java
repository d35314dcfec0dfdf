package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class ErrorFailure {

    @Expose
    @SerializedName("errorCode")
    private int errorCode;

    @Expose
    @SerializedName("errorData")
    private String errorData;

    public ErrorFailure() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorData() {
        return errorData;
    }

    public void setErrorData(String errorData) {
        this.errorData = errorData;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
