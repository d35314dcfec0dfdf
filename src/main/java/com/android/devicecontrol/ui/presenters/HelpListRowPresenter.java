/*
 * Lays out rows of cards with large zoom on the focused item, and keeps every row at full select
 * level instead of dimming rows that are not selected.
 */
package com.android.devicecontrol.ui.presenters;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;

public class HelpListRowPresenter extends ListRowPresenter {

  public HelpListRowPresenter() {
    super(FocusHighlight.ZOOM_FACTOR_LARGE);
  }

  @Override
  protected void onRowViewSelected(RowPresenter.ViewHolder holder, boolean selected) {
    // The selected flag is ignored, so a row looks the same whether or not it is selected.
    setSelectLevel(holder, 1.0f);
  }

  @Override
  public boolean isUsingDefaultListSelectEffect() {
    return false;
  }
}
