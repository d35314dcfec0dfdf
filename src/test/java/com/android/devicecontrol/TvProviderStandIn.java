package com.android.devicecontrol;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Android TV's TV provider (authority android.media.tv), which the host does not have: keeps the rows
 * of its "channel" and "preview_program" paths in memory, as TvContract addresses them (table, table/id,
 * preview_program?channel=id). Deleting a channel deletes its programs, as the provider does.
 * Register it with Robolectric.buildContentProvider(TvProviderStandIn.class).create("android.media.tv").
 */
public class TvProviderStandIn extends ContentProvider {

    private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        tables.put("channel", new ArrayList<>());
        tables.put("preview_program", new ArrayList<>());
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId++);
        table(uri).add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong("_id"));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        List<ContentValues> rows = matching(uri);
        Set<String> columns = new LinkedHashSet<>();
        if (projection != null) {
            columns.addAll(List.of(projection));
        } else {
            for (ContentValues row : rows) {
                columns.addAll(row.keySet());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            List<Object> values = new ArrayList<>();
            for (String column : columns) {
                values.add(row.get(column));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> rows = matching(uri);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        return rows.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> rows = matching(uri);
        table(uri).removeAll(rows);
        if (uri.getPathSegments().get(0).equals("channel")) {
            for (ContentValues channel : rows) {
                Iterator<ContentValues> programs = tables.get("preview_program").iterator();
                while (programs.hasNext()) {
                    if (channel.getAsLong("_id").equals(programs.next().getAsLong("channel_id"))) {
                        programs.remove();
                    }
                }
            }
        }
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private List<ContentValues> table(Uri uri) {
        return tables.get(uri.getPathSegments().get(0));
    }

    private List<ContentValues> matching(Uri uri) {
        String id = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
        String channel = uri.getQueryParameter("channel");
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : table(uri)) {
            if ((id == null || id.equals(row.getAsString("_id")))
                    && (channel == null || channel.equals(row.getAsString("channel_id")))) {
                rows.add(row);
            }
        }
        return rows;
    }
}
