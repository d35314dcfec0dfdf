package com.android.devicecontrol.ui.videosection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title and source of a video to play.
 */
public class MediaMetaData implements Parcelable {

    private String mMediaSourcePath;
    private String mMediaTitle;

    public MediaMetaData() {
    }

    protected MediaMetaData(Parcel in) {
        mMediaSourcePath = in.readString();
        mMediaTitle = in.readString();
    }

    public String getMediaSourcePath() {
        return mMediaSourcePath;
    }

    public void setMediaSourcePath(String mediaSourcePath) {
        mMediaSourcePath = mediaSourcePath;
    }

    public String getMediaTitle() {
        return mMediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        mMediaTitle = mediaTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMediaSourcePath);
        dest.writeString(mMediaTitle);
    }

    public static final Creator<MediaMetaData> CREATOR = new Creator<MediaMetaData>() {
        @Override
        public MediaMetaData createFromParcel(Parcel in) {
            return new MediaMetaData(in);
        }

        @Override
        public MediaMetaData[] newArray(int size) {
            return new MediaMetaData[size];
        }
    };
}
