/*
 * Remote-control settings: three flags come from the JSON keys "enabled", "userConsentRequest" and
 * "showActions". The fields secretKey, toastActions and async have no Gson annotations, so Gson
 * maps them by field name unless its builder requires @Expose. The object is also a Parcelable,
 * and its Parcel constructor is the only constructor declared.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Remote implements Parcelable {
    @SerializedName("enabled")
    @Expose
    private boolean enabled;
    @SerializedName("userConsentRequest")
    @Expose
    private boolean userConsentRequest;
    @SerializedName("showActions")
    @Expose
    private boolean showActions;
    private String secretKey;
    private boolean toastActions;
    private boolean async;

    /**
     * Reads in the exact order writeToParcel writes: enabled, userConsentRequest, toastActions,
     * async, showActions, then secretKey. This differs from the field declaration order, so both
     * methods must be changed together. Each flag is one byte, and any nonzero value reads as
     * true.
     */
    protected Remote(Parcel in) {
        enabled = in.readByte() != 0;
        userConsentRequest = in.readByte() != 0;
        toastActions = in.readByte() != 0;
        async = in.readByte() != 0;
        showActions = in.readByte() != 0;
        secretKey = in.readString();
    }

    /**
     * @return The enabled
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return The userConsentRequest
     */
    public boolean getUserConsentRequest() {
        return userConsentRequest;
    }

    /**
     * @param userConsentRequest The userConsentRequest
     */
    public void setUserConsentRequest(Boolean userConsentRequest) {
        // Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
        // NullPointerException.
        this.userConsentRequest = userConsentRequest;
    }

    /**
     * @return The toastActions
     */
    public boolean getToastActions() {
        return toastActions;
    }

    /**
     * @param toastActions The toastActions
     */
    public void setToastActions(Boolean toastActions) {
        // Same unboxing as setUserConsentRequest: a null argument throws NullPointerException.
        this.toastActions = toastActions;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isShowActions() {
        return showActions;
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public static final Creator<Remote> CREATOR = new Creator<Remote>() {
        @Override
        public Remote createFromParcel(Parcel in) {
            return new Remote(in);
        }

        @Override
        public Remote[] newArray(int size) {
            return new Remote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes byte 1 or 0, and the five flag bytes precede the secretKey string,
        // matching the read order of the Parcel constructor.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (userConsentRequest ? 1 : 0));
        dest.writeByte((byte) (toastActions ? 1 : 0));
        dest.writeByte((byte) (async ? 1 : 0));
        dest.writeByte((byte) (showActions ? 1 : 0));
        dest.writeString(secretKey);
    }
}
