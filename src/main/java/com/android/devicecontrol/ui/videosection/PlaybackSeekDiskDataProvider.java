package com.android.devicecontrol.ui.videosection;

import androidx.leanback.media.PlaybackTransportControlGlue;

/**
 * Seeking for the video screen: plain seeking along the progress bar, without thumbnails.
 */
public final class PlaybackSeekDiskDataProvider {

    private PlaybackSeekDiskDataProvider() {
    }

    public static void setDemoSeekProvider(PlaybackTransportControlGlue<?> glue) {
        glue.setSeekProvider(null);
        glue.setSeekEnabled(true);
    }
}
