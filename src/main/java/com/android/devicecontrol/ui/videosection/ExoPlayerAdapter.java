package com.android.devicecontrol.ui.videosection;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import androidx.leanback.media.MediaPlayerAdapter;

/**
 * The video screen's player: ExoPlayer is not available, so this is leanback's
 * {@link MediaPlayerAdapter} (android.media.MediaPlayer) under the name the screen uses.
 */
public class ExoPlayerAdapter extends MediaPlayerAdapter {

    private static final String TAG = "ExoPlayerAdapter";

    private int mAudioStreamType = AudioManager.USE_DEFAULT_STREAM_TYPE;

    public ExoPlayerAdapter(Context context) {
        super(context);
    }

    /**
     * MediaPlayerAdapter prepares every source on {@link AudioManager#STREAM_MUSIC}, the stream
     * that {@link AudioManager#USE_DEFAULT_STREAM_TYPE} selects for media; other types are not
     * supported by it and are reported when a source is set.
     */
    public void setAudioStreamType(int audioStreamType) {
        mAudioStreamType = audioStreamType;
    }

    @Override
    public boolean setDataSource(Uri uri) {
        if (mAudioStreamType != AudioManager.USE_DEFAULT_STREAM_TYPE
                && mAudioStreamType != AudioManager.STREAM_MUSIC) {
            Log.w(TAG, "Stream type " + mAudioStreamType + " not supported, playing on STREAM_MUSIC");
        }
        return super.setDataSource(uri);
    }
}
