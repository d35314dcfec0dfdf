package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class EarlyProgramItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    public EarlyProgramItem() {
    }

    protected EarlyProgramItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<EarlyProgramItem> CREATOR = new Creator<EarlyProgramItem>() {
        @Override
        public EarlyProgramItem createFromParcel(Parcel in) {
            return new EarlyProgramItem(in);
        }

        @Override
        public EarlyProgramItem[] newArray(int size) {
            return new EarlyProgramItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
