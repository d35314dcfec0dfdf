package com.android.devicecontrol.channels.rom;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TvMediaMetadataDAO {
    @Insert
    void insertAll(TvMediaMetaData... tvMediaMetaData);

    @Delete
    void delete(TvMediaMetaData tvMediaMetaData);

    @Query("DELETE FROM tvmediametadata")
    void deleteAll();

    @Query("SELECT * FROM tvmediametadata")
    List<TvMediaMetaData> getAll();

    @Query("SELECT * FROM tvmediametadata WHERE id LIKE :id")
    List<TvMediaMetaData> getById(String id);

    @Query("SELECT * FROM tvmediametadata WHERE collectionId LIKE :collectionId")
    List<TvMediaMetaData> getByCollectionId(String collectionId);
}
