/*
 * Plays a video in a leanback video fragment and can offer a row of further videos to switch to.
 * onCreate wraps an ExoPlayerAdapter in a VideoMediaPlayerGlue bound to this fragment's glue host,
 * requests audio focus and asks for playback to start once the player is prepared. onCreateView
 * reads media metadata from the host activity's intent to fill the title header and set the data
 * source, so onCreate must already have built the glue. If the intent also carries a videos row,
 * its cards form a list row under the controls, and clicking a card swaps the source through
 * playVideo. The lifecycle methods pause and resume the glue, and onDestroy gives up audio focus.
 */
package com.android.devicecontrol.ui.videosection;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.app.PlaybackSupportFragment;
import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.models.HelpRow;
import com.android.devicecontrol.ui.presenters.HelpListRowPresenter;
import com.android.devicecontrol.ui.presenters.VideoCardViewPresenter2;

/** Handles video playback with media controls. */
public class PlayVideoFragment extends VideoSupportFragment {

  public static final String TAG = "PlayVideoFragment";

  /**
   * Built in onCreate and shared by every later lifecycle method and playVideo.
   */
  private VideoMediaPlayerGlue<ExoPlayerAdapter> mMediaPlayerGlue;
  /**
   * Null when the intent lacks the videos-row extra, in which case no related-videos row is built.
   */
  private HelpRow videosRow;
  /**
   * Title text in the header view; it is assigned in onCreateView, so playVideo relies on that
   * having run.
   */
  private TextView txTitle;

  public static final String EXTRA_META_DATA = "EXTRA_META_DATA";
  public static final String EXTRA_VIDEOS_ROW = "EXTRA_VIDEOS_ROW";

  private static final String URL =
      "https://storage.googleapis.com/android-tv/Sample videos/April Fool's 2013/Explore Treasure Mode with Google Maps.mp4";

  /**
   * Passed to the glue in onCreate so the glue's controls are shown inside this fragment.
   */
  final VideoSupportFragmentGlueHost mHost = new VideoSupportFragmentGlueHost(this);

  /**
   * Plays the media right away if the player is prepared, otherwise as soon as it becomes
   * prepared.
   *
   * @param mediaPlayerGlue Player for the media.
   */
  static void playWhenReady(PlaybackGlue mediaPlayerGlue) {
    // When not yet prepared, play is deferred to a callback instead of being called now.
    if (mediaPlayerGlue.isPrepared()) {
      mediaPlayerGlue.play();
    } else {
      mediaPlayerGlue.addPlayerCallback(
          new PlaybackGlue.PlayerCallback() {
            @Override
            public void onPreparedStateChanged(PlaybackGlue glue) {
              // The callback acts only on a change into the prepared state, and it removes itself
              // before playing so it fires at most once.
              if (glue.isPrepared()) {
                glue.removePlayerCallback(this);
                glue.play();
              }
            }
          });
    }
  }

  /**
   * The body does nothing on focus changes; the instance is kept in a field so onDestroy can
   * abandon focus with the same listener used in the request.
   */
  AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
      new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {}
      };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ExoPlayerAdapter exoPlayerAdapter = new ExoPlayerAdapter(getActivity());
    exoPlayerAdapter.setAudioStreamType(AudioManager.USE_DEFAULT_STREAM_TYPE);

    mMediaPlayerGlue = new VideoMediaPlayerGlue<>(getActivity(), exoPlayerAdapter);

    // The glue needs its host before its controls row can be shown in the fragment.
    mMediaPlayerGlue.setHost(mHost);

    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    int result =
        audioManager.requestAudioFocus(
            mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    // A refused request only logs a warning, and setup continues.
    if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      Log.w(TAG, "video player cannot obtain audio focus!");
    }

    PlaybackSeekDiskDataProvider.setDemoSeekProvider(mMediaPlayerGlue);

    // No data source exists yet, since onCreateView sets it later, so playback waits for the
    // callback path once a source is prepared.
    playWhenReady(mMediaPlayerGlue);
    setBackgroundType(PlaybackSupportFragment.BG_LIGHT);

    // Null when there is no videos row, and the fragment then keeps its default adapter.
    ArrayObjectAdapter arrayObjectAdapter = initializeRelatedVideosRow();
    if (arrayObjectAdapter != null) {
      setAdapter(arrayObjectAdapter);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

    ViewGroup headerView =
        (ViewGroup)
            LayoutInflater.from(getContext()).inflate(R.layout.video_header_details, rootView, false);

    // The header is inflated with attachToRoot false, so it joins the root only through the
    // addView below, as its last child.
    txTitle = headerView.findViewById(R.id.title);

    MediaMetaData mediaMetaData =
        getActivity().getIntent().getParcelableExtra(PlayVideoFragment.EXTRA_META_DATA);
    // getParcelableExtra yields null when the extra is absent, giving the default-title branch.
    if (mediaMetaData != null) {
      txTitle.setText(mediaMetaData.getMediaTitle());
      mMediaPlayerGlue
          .getPlayerAdapter()
          .setDataSource(Uri.parse(mediaMetaData.getMediaSourcePath()));
    } else {
      txTitle.setText(getString(R.string.default_video_title));
    }

    rootView.addView(headerView);

    return rootView;
  }

  /**
   * Builds the rows adapter with the playback controls row first and a "more videos" list row
   * second, or returns null without a videos-row extra.
   */
  private ArrayObjectAdapter initializeRelatedVideosRow() {
    videosRow = getActivity().getIntent().getParcelableExtra(PlayVideoFragment.EXTRA_VIDEOS_ROW);
    if (videosRow != null) {
      ClassPresenterSelector selector = new ClassPresenterSelector();
      ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(selector);

      // The selector picks a presenter by each row's class, so the controls row and ListRow each
      // get their own presenter.
      selector.addClassPresenter(
          mMediaPlayerGlue.getControlsRow().getClass(), mMediaPlayerGlue.getPlaybackRowPresenter());
      HelpListRowPresenter detailsPresenter = new HelpListRowPresenter();
      detailsPresenter.setShadowEnabled(false);
      selector.addClassPresenter(ListRow.class, detailsPresenter);

      rowsAdapter.add(mMediaPlayerGlue.getControlsRow());

      HeaderItem gridHeader = new HeaderItem(getString(R.string.label_more_videos));

      ArrayObjectAdapter gridRowAdapter =
          new ArrayObjectAdapter(new VideoCardViewPresenter2(getContext()));
      ListRow row = new ListRow(gridHeader, gridRowAdapter);

      // Cards keep their list order, and an empty list gives a header with no cards.
      for (Card card : videosRow.cardList) {
        gridRowAdapter.add(card);
      }
      rowsAdapter.add(row);

      setOnItemViewClickedListener(
          new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
              // Clicks on items that are not cards are ignored.
              if (item instanceof Card) {
                Card card = (Card) item;
                playVideo(card);
              }
            }
          });

      return rowsAdapter;
    }

    return null;
  }

  /**
   * Pauses the current video, shows the card's title, swaps the data source, then waits through
   * playWhenReady for the new source to prepare.
   */
  private void playVideo(Card card) {
    mMediaPlayerGlue.pause();
    txTitle.setText(card.title);
    mMediaPlayerGlue.getPlayerAdapter().setDataSource(Uri.parse(card.source));
    playWhenReady(mMediaPlayerGlue);
  }

  @Override
  public void onPause() {
    if (mMediaPlayerGlue != null) {
      mMediaPlayerGlue.pause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    if (mMediaPlayerGlue != null) {
      // Playback restarts on every resume, including the first one after onCreate.
      mMediaPlayerGlue.play();
    }
    super.onResume();
  }

  @Override
  public void onDestroy() {
    ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
        .abandonAudioFocus(mOnAudioFocusChangeListener);
    super.onDestroy();
  }
}
