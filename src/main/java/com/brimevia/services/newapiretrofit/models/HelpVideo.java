package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

public class HelpVideo implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    public HelpVideo() {
    }

    protected HelpVideo(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        thumbnailUrl = in.readString();
    }

    public static final Creator<HelpVideo> CREATOR = new Creator<HelpVideo>() {
        @Override
        public HelpVideo createFromParcel(Parcel in) {
            return new HelpVideo(in);
        }

        @Override
        public HelpVideo[] newArray(int size) {
            return new HelpVideo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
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
