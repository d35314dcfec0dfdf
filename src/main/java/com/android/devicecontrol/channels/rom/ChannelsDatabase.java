package com.android.devicecontrol.channels.rom;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.android.devicecontrol.room.PersistedEvent;
import com.android.devicecontrol.room.PersistedEventDao;

/**
 * The app's Room database: home-screen channel content and persisted socket.io events.
 */
@Database(entities = {TvMediaCollection.class, TvMediaMetaData.class, PersistedEvent.class}, version = 1, exportSchema = false)
public abstract class ChannelsDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "channels.db";
    private static ChannelsDatabase sInstance;

    public abstract TvMediaCollectionDAO tvMediaCollectionDAO();

    public abstract TvMediaMetadataDAO tvMediaMetaDataDAO();

    public abstract PersistedEventDao persistedEventDao();

    public static synchronized ChannelsDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), ChannelsDatabase.class, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return sInstance;
    }

    @Override
    public void close() {
        synchronized (ChannelsDatabase.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        super.close();
    }
}
