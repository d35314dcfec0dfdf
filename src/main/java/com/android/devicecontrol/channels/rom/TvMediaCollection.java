package com.android.devicecontrol.channels.rom;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A home-screen channel (collection of help videos).
 */
@Entity
public class TvMediaCollection {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String title;
    public String description;

    @Override
    public String toString() {
        return "TvMediaCollection{id='" + id + "', title='" + title + "', description='" + description + "'}";
    }
}
