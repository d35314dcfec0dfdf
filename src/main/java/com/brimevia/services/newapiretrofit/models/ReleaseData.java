/*
 * Model carrying a release cycle number and its label, read by Gson from the "releaseCycle" and
 * "releaseCycleLabel" keys and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same layout: a presence byte, then the optional int,
 * then the label.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReleaseData extends Data implements Parcelable {
    @SerializedName("releaseCycle")
    @Expose
    private Integer releaseCycle;
    @SerializedName("releaseCycleLabel")
    @Expose
    private String releaseCycleLabel;

    public ReleaseData() {
    }

    /**
     * Mirrors writeToParcel: a leading 0 byte means the cycle was null and no int follows, so
     * readInt must be skipped in that case or the label would be read from the wrong position.
     */
    public ReleaseData(Parcel in) {
        if (in.readByte() == 0) {
            releaseCycle = null;
        } else {
            releaseCycle = in.readInt();
        }
        releaseCycleLabel = in.readString();
    }

    /**
     * @return The releaseCycle
     */
    public Integer getReleaseCycle() {
        return releaseCycle;
    }

    /**
     * @param releaseCycle The releaseCycle
     */
    public void setReleaseCycle(Integer releaseCycle) {
        this.releaseCycle = releaseCycle;
    }

    /**
     * @return The releaseCycleLabel
     */
    public String getReleaseCycleLabel() {
        return releaseCycleLabel;
    }

    /**
     * @param releaseCycleLabel The releaseCycleLabel
     */
    public void setReleaseCycleLabel(String releaseCycleLabel) {
        this.releaseCycleLabel = releaseCycleLabel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An Integer cannot go into writeInt when null, so a marker byte comes first; a cycle of 3
        // writes byte 1, int 3, then the label, while null writes byte 0 and then the label.
        if (releaseCycle == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(releaseCycle);
        }
        dest.writeString(releaseCycleLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReleaseData> CREATOR = new Parcelable.Creator<ReleaseData>() {
        @Override
        public ReleaseData createFromParcel(Parcel in) {
            return new ReleaseData(in);
        }

        @Override
        public ReleaseData[] newArray(int size) {
            return new ReleaseData[size];
        }
    };
}
