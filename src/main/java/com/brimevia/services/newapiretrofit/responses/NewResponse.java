package com.brimevia.services.newapiretrofit.responses;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.brimevia.services.newapiretrofit.models.Data;
import com.brimevia.services.utils.GsonInstance;
import com.brimevia.services.utils.Log;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class NewResponse<T> {
    @SerializedName("data")
    public T    data;
    @SerializedName("error")
    public com.brimevia.services.newapiretrofit.models.Error error;

    public NewResponse() {
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }

    public NewResponse<T> fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        return GsonInstance.getInstance().getGson().fromJson(json, type);
    }

    public NewResponse<T> extractFromError(Throwable throwable, Type type) {
            if (throwable instanceof HttpException) {
                ResponseBody body = ((HttpException) throwable).response().errorBody();

                try {
                    return GsonInstance.getInstance().getGson().fromJson(body.string(), type);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    public static NewResponse extractFromError(Throwable throwable, Class clazz) {
        if (throwable instanceof HttpException) {
            ResponseBody body = ((HttpException) throwable).response().errorBody();

            try {
                return (NewResponse) GsonInstance.getInstance().getGson().fromJson(body.string(), clazz);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static NewResponse<Data> extractFromError(Throwable throwable) {
        Log.i("T1", "message: " + throwable.getMessage());
        Log.i("T1", "message string: " + throwable.toString());
        if (throwable instanceof HttpException) {
            try {
                String errorBody = ((HttpException) throwable).response().errorBody().string();
                Log.i("T1", "Response: " + errorBody);
                Type responseType = new TypeToken<NewResponse<Data>>() {
                }.getType();
                NewResponse<Data> parsed = GsonInstance.getInstance().getGson().fromJson(errorBody, responseType);
                if (parsed != null) {
                    Log.i("T1", "Parsed: " + parsed.toString());
                }
                return parsed;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        Log.i("T1", "not http exception");
        return null;
    }

}
