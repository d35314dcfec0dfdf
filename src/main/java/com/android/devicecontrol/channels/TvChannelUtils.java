package com.android.devicecontrol.channels;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;

import com.android.devicecontrol.channels.rom.TvMediaCollection;
import com.android.devicecontrol.channels.rom.TvMediaMetaData;
import com.android.devicecontrol.ui.helpscreen.MainHelpAndSupportActivity;
import com.brimevia.services.utils.Log;

import java.util.List;

/**
 * Publishes a {@link TvMediaCollection} as a preview channel on the TV home screen (Android O+), one preview
 * program per video. A program opens {@link MainHelpAndSupportActivity} with devicecontrol://video/&lt;video id&gt;.
 * The TV provider's channel id is kept in SharedPreferences under the collection id.
 */
public class TvChannelUtils {

    private static final String TAG = "TvChannelUtils";
    private static final String PREFS_FILE = "tv_channels";
    public static final String VIDEO_URI_SCHEME = "devicecontrol";
    public static final String VIDEO_URI_HOST = "video";

    private final Context mContext;

    public TvChannelUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Uri buildVideoUri(String videoId) {
        return new Uri.Builder().scheme(VIDEO_URI_SCHEME).authority(VIDEO_URI_HOST).appendPath(videoId).build();
    }

    /**
     * Creates the channel of the collection, or updates it, and replaces its programs with the given videos.
     *
     * @return the TV provider's channel id, or -1 if there is no channel API or it failed
     */
    public long insertOrUpdateChannel(Context context, TvMediaCollection collection, List<TvMediaMetaData> videos) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || collection == null) {
            return -1;
        }
        try {
            return publish(context, collection, videos);
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not publish channel " + collection.id, e);
            return -1;
        }
    }

    /**
     * Removes the channel of the collection (its programs go with it); with a null collection, every channel
     * this class published.
     *
     * @return true if a channel was removed
     */
    public boolean removeChannel(Context context, TvMediaCollection collection) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        SharedPreferences prefs = getPrefs();
        boolean removed = false;
        for (String key : prefs.getAll().keySet()) {
            if (collection != null && !key.equals(collection.id)) {
                continue;
            }
            long channelId = prefs.getLong(key, -1);
            try {
                removed |= context.getContentResolver().delete(TvContract.buildChannelUri(channelId), null, null) > 0;
            } catch (RuntimeException e) {
                Log.e(TAG, "Could not remove channel " + channelId, e);
            }
            prefs.edit().remove(key).apply();
        }
        Log.i(TAG, "removeChannel: removed=" + removed);
        return removed;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private long publish(Context context, TvMediaCollection collection, List<TvMediaMetaData> videos) {
        ContentValues channel = new ContentValues();
        channel.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW);
        channel.put(TvContract.Channels.COLUMN_DISPLAY_NAME, collection.title);
        channel.put(TvContract.Channels.COLUMN_DESCRIPTION, collection.description);
        channel.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, collection.id);
        channel.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI,
                new Intent(context, MainHelpAndSupportActivity.class).toUri(Intent.URI_INTENT_SCHEME));

        long channelId = getPrefs().getLong(collection.id, -1);
        if (channelId != -1 && channelExists(context, channelId)) {
            context.getContentResolver().update(TvContract.buildChannelUri(channelId), channel, null, null);
            context.getContentResolver().delete(TvContract.buildPreviewProgramsUriForChannel(channelId), null, null);
        } else {
            Uri uri = context.getContentResolver().insert(TvContract.Channels.CONTENT_URI, channel);
            if (uri == null) {
                Log.e(TAG, "TV provider refused channel " + collection.id);
                return -1;
            }
            channelId = ContentUris.parseId(uri);
            getPrefs().edit().putLong(collection.id, channelId).apply();
            try {
                TvContract.requestChannelBrowsable(context, channelId);
            } catch (RuntimeException e) {
                Log.e(TAG, "Could not make channel browsable", e);
            }
        }

        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                TvMediaMetaData video = videos.get(i);
                Intent intent = new Intent(Intent.ACTION_VIEW, buildVideoUri(video.id))
                        .setClass(context, MainHelpAndSupportActivity.class);
                ContentValues program = new ContentValues();
                program.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
                program.put(TvContract.PreviewPrograms.COLUMN_TYPE, TvContract.PreviewPrograms.TYPE_CLIP);
                program.put(TvContract.PreviewPrograms.COLUMN_TITLE, video.title);
                program.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, video.thumbnailUrl);
                program.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO,
                        TvContract.PreviewPrograms.ASPECT_RATIO_16_9);
                program.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, intent.toUri(Intent.URI_INTENT_SCHEME));
                program.put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, video.id);
                program.put(TvContract.PreviewPrograms.COLUMN_WEIGHT, videos.size() - i);
                context.getContentResolver().insert(TvContract.PreviewPrograms.CONTENT_URI, program);
            }
        }
        Log.i(TAG, "Channel " + collection.id + " published as " + channelId + " with "
                + (videos == null ? 0 : videos.size()) + " programs");
        return channelId;
    }

    private boolean channelExists(Context context, long channelId) {
        Cursor cursor = context.getContentResolver().query(TvContract.buildChannelUri(channelId),
                new String[]{TvContract.Channels._ID}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }
}
