/*
 * Hosts the video playback screen by inflating the activity layout and adding a PlayVideoFragment
 * into its videoFragment container in one fragment transaction.
 */
package com.android.devicecontrol.ui.videosection;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.devicecontrol.R;

public class PlayVideoActivity extends FragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_example);

    // Add PlaybackSupportFragment to the activity
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The container id must exist in activity_video_example, which is why setContentView runs
    // first.
    transaction.add(R.id.videoFragment, new PlayVideoFragment(), "");
    transaction.commit();
  }
}
