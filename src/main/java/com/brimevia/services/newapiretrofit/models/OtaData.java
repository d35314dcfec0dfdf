/*
 * Extends Property with an allowLocal flag and keeps the parent's parcel layout. The parent's
 * fields are written and read first, then one byte for allowLocal follows.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtaData extends Property implements Parcelable {

    @Expose
    @SerializedName("allowLocal")
    private boolean allowLocal;

    public boolean isAllowLocal() {
        return allowLocal;
    }

    public void setAllowLocal(boolean allowLocal) {
        this.allowLocal = allowLocal;
    }

    protected OtaData(Parcel in) {
        // super(in) has to run first so the parent consumes its own bytes before allowLocal is
        // read from the next position.
        super(in);
        allowLocal = in.readByte() != 0;
    }

    public static final Creator<OtaData> CREATOR = new Creator<OtaData>() {
        @Override
        public OtaData createFromParcel(Parcel in) {
            return new OtaData(in);
        }

        @Override
        public OtaData[] newArray(int size) {
            return new OtaData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling super first mirrors the constructor; swapping these lines would make the
        // constructor read allowLocal from a byte the parent wrote.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (allowLocal ? 1 : 0));
    }
}
