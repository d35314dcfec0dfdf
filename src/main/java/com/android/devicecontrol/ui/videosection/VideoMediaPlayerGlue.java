package com.android.devicecontrol.ui.videosection;

import android.content.Context;
import android.view.View;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.PlaybackRowPresenter;
import androidx.leanback.widget.RowPresenter;

import com.android.devicecontrol.ui.videosection.presenters.VideoTransportRowPresenter;

/**
 * Playback glue of the video screen: the standard transport controls, drawn by
 * {@link VideoTransportRowPresenter}.
 *
 * @param <T> the player adapter
 */
public class VideoMediaPlayerGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {

    public VideoMediaPlayerGlue(Context context, T impl) {
        super(context, impl);
    }

    @Override
    protected PlaybackRowPresenter onCreateRowPresenter() {
        final View.OnKeyListener keyListener = this;
        return new VideoTransportRowPresenter() {
            @Override
            protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
                super.onBindRowViewHolder(vh, item);
                // D-pad keys on the row go to the glue (play/pause, seek)
                vh.setOnKeyListener(keyListener);
            }

            @Override
            protected void onUnbindRowViewHolder(RowPresenter.ViewHolder vh) {
                vh.setOnKeyListener(null);
                super.onUnbindRowViewHolder(vh);
            }
        };
    }
}
