package com.android.devicecontrol.ui.videosection.presenters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.PlaybackTransportRowPresenter;
import androidx.leanback.widget.PlaybackTransportRowView;
import androidx.leanback.widget.RowPresenter;

import com.android.devicecontrol.R;

/**
 * Time labels get the video style, the separator is hidden, the current time is moved to the row
 * start and the controls are centered.
 */
public class VideoTransportRowPresenter extends PlaybackTransportRowPresenter {

  @Override
  protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
    // These changes are reapplied on every bind, after the base binding.
    super.onBindRowViewHolder(vh, item);

    // restyle the time texts, hide the separator and move the current time to the start
    TextView currentTime = vh.view.findViewById(R.id.current_time);
    currentTime.setTextAppearance(R.style.video_time_style);
    vh.view.findViewById(R.id.separate_time).setVisibility(View.GONE);

    TextView totalTime = vh.view.findViewById(R.id.total_time);
    totalTime.setTextAppearance(R.style.video_time_style);

    RelativeLayout.LayoutParams currentTimeLayoutParams =
        (RelativeLayout.LayoutParams) currentTime.getLayoutParams();
    // START_OF is removed so it cannot conflict with ALIGN_PARENT_START.
    currentTimeLayoutParams.removeRule(RelativeLayout.START_OF);
    currentTimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

    // Change the layout_gravity to CENTER_HORIZONTAL, the width to WRAP_CONTENT and
    // the start margin to 0 for the controls_dock so that all of the items
    // shown will be centered.
    FrameLayout controlDock = vh.view.findViewById(R.id.controls_dock);
    LinearLayout.LayoutParams controlDockParams =
        (LinearLayout.LayoutParams) controlDock.getLayoutParams();
    controlDockParams.gravity = Gravity.CENTER_HORIZONTAL;
    controlDockParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    controlDockParams.setMarginStart(0);

    // move the controls dock to index 2 of the transport row
    PlaybackTransportRowView transportView = vh.view.findViewById(R.id.transport_row);
    // The dock must be detached before it can be re-added, because a view that has a parent cannot
    // be added again. Index 2 counts the children after removal.
    transportView.removeView(controlDock);
    transportView.addView(controlDock, 2);

    // The same color for progress and secondary progress leaves the buffered part visually
    // indistinguishable.
    setProgressColor(vh.view.getResources().getColor(R.color.pink_f93751));
    setSecondaryProgressColor(vh.view.getResources().getColor(R.color.pink_f93751));
  }
}
