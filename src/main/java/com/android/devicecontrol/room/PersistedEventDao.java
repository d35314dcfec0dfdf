package com.android.devicecontrol.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PersistedEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addEvent(PersistedEvent event);

    @Delete
    void deleteEvent(PersistedEvent event);

    @Query("SELECT * FROM PERSISTEDEVENT")
    List<PersistedEvent> getAllPersistedEvents();

    @Query("SELECT * FROM PERSISTEDEVENT WHERE id = :id")
    PersistedEvent getById(String id);
}
