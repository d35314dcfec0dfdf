package com.android.devicecontrol.channels.rom;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A video (program) of a {@link TvMediaCollection}.
 */
@Entity
public class TvMediaMetaData {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String collectionId;
    public String title;
    public String contentUrl;
    public String thumbnailUrl;

    @Override
    public String toString() {
        return "TvMediaMetaData{id='" + id + "', collectionId='" + collectionId + "', title='" + title
                + "', contentUrl='" + contentUrl + "', thumbnailUrl='" + thumbnailUrl + "'}";
    }
}
