/*
 * Room-backed data access for the TvMediaMetaData table, whose five text columns are id,
 * collectionId, title, contentUrl and thumbnailUrl. The constructor builds three reusable
 * statement holders on the shared database: an insertion adapter, a delete-by-id adapter and a
 * delete-all statement. Each write method runs its statement inside its own transaction, so a
 * failure rolls that call back as a whole. Each read method binds at most one argument, runs a
 * SELECT, and copies every cursor row into a new TvMediaMetaData in cursor order.
 */
package com.android.devicecontrol.channels.rom;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for {@link TvMediaMetaData}.
 */
@SuppressWarnings("unchecked")
public final class TvMediaMetadataDAO_Impl implements TvMediaMetadataDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTvMediaMetaData;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTvMediaMetaData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TvMediaMetadataDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTvMediaMetaData = new EntityInsertionAdapter<TvMediaMetaData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict throw instead of silently replacing or
        // skipping the row.
        return "INSERT OR ABORT INTO `TvMediaMetaData`(`id`,`collectionId`,`title`,`contentUrl`,`thumbnailUrl`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvMediaMetaData value) {
        // Placeholder indexes 1 to 5 must follow the column order in createQuery; null fields are
        // stored as SQL NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.collectionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.collectionId);
        }
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.contentUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.contentUrl);
        }
        if (value.thumbnailUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thumbnailUrl);
        }
      }
    };
    this.__deletionAdapterOfTvMediaMetaData = new EntityDeletionOrUpdateAdapter<TvMediaMetaData>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the passed object do not affect
        // which row is removed.
        return "DELETE FROM `TvMediaMetaData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TvMediaMetaData value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so no row is deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so this lowercase name refers to the same table
        // as the adapters above.
        final String _query = "DELETE FROM tvmediametadata";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(TvMediaMetaData... tvMediaMetaData) {
    __db.beginTransaction();
    try {
      // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // the rows already inserted in this call.
      __insertionAdapterOfTvMediaMetaData.insert(tvMediaMetaData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TvMediaMetaData tvMediaMetaData) {
    __db.beginTransaction();
    try {
      // An id that matches no row changes nothing and raises no error.
      __deletionAdapterOfTvMediaMetaData.handle(tvMediaMetaData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The compiled statement is acquired before the transaction and released after endTransaction
    // in finally, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TvMediaMetaData> getAll() {
    final String _sql = "SELECT * FROM tvmediametadata";
    // No arguments to bind; the pooled query object and the cursor are both released in finally,
    // also when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if a
      // column is absent, so these names must match the schema.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContentUrl = _cursor.getColumnIndexOrThrow("contentUrl");
      final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("thumbnailUrl");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<TvMediaMetaData> _result = new ArrayList<TvMediaMetaData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TvMediaMetaData _item;
        _item = new TvMediaMetaData();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.collectionId = _cursor.getString(_cursorIndexOfCollectionId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        _item.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TvMediaMetaData> getById(String id) {
    // LIKE rather than =, so % and _ in id act as wildcards and SQLite compares ASCII letters
    // without case; for example "abc%" returns every row whose id starts with abc or ABC.
    final String _sql = "SELECT * FROM tvmediametadata WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL; `LIKE NULL` matches nothing, so the result is an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContentUrl = _cursor.getColumnIndexOrThrow("contentUrl");
      final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("thumbnailUrl");
      final List<TvMediaMetaData> _result = new ArrayList<TvMediaMetaData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TvMediaMetaData _item;
        _item = new TvMediaMetaData();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.collectionId = _cursor.getString(_cursorIndexOfCollectionId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        _item.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TvMediaMetaData> getByCollectionId(String collectionId) {
    // Same LIKE matching as getById but on collectionId.
    final String _sql = "SELECT * FROM tvmediametadata WHERE collectionId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (collectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, collectionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCollectionId = _cursor.getColumnIndexOrThrow("collectionId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContentUrl = _cursor.getColumnIndexOrThrow("contentUrl");
      final int _cursorIndexOfThumbnailUrl = _cursor.getColumnIndexOrThrow("thumbnailUrl");
      final List<TvMediaMetaData> _result = new ArrayList<TvMediaMetaData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TvMediaMetaData _item;
        _item = new TvMediaMetaData();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.collectionId = _cursor.getString(_cursorIndexOfCollectionId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        _item.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
