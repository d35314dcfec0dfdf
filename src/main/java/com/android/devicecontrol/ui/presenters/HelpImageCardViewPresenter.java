/*
 * Presents default and unrecognised card types as HelpImageCardView views themed with
 * DefaultCardStyle, and is the base that VideoCardViewPresenter extends. The focus listener is set
 * once at creation. Each focus change builds a fresh FocusAnimator and swaps the background
 * between the focused drawable and a grey color, while binding only passes the card to updateUi.
 */
package com.android.devicecontrol.ui.presenters;

import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.cardviews.HelpImageCardView;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.widgets.FocusAnimator;

public class HelpImageCardViewPresenter extends AbstractCardPresenter<HelpImageCardView> {

  public HelpImageCardViewPresenter(Context context) {
    super(context, R.style.DefaultCardStyle);
  }

  private FocusAnimator createAnimator(View view) {
    return new FocusAnimator(view, 1.25f, false, 150);
  }

  @Override
  protected HelpImageCardView onCreateView() {
    HelpImageCardView cardView = new HelpImageCardView(getContext());
    cardView.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean hasFocus) {
            FocusAnimator animator = createAnimator(view);
            animator.animateFocus(hasFocus, false);
            if (hasFocus) {
              // ResourcesCompat with a null theme loads the drawable without applying a theme.
              view.setBackground(
                  ResourcesCompat.getDrawable(
                      view.getResources(), R.drawable.grid_focused_rect, null));
            } else {
              view.setBackgroundColor(view.getResources().getColor(R.color.grey_2a2b2d));
            }
          }
        });
    return cardView;
  }

  @Override
  public void onBindViewHolder(Card card, HelpImageCardView cardView) {
    // Subclasses that need more than updateUi call this first, as VideoCardViewPresenter does.
    cardView.updateUi(card);
  }
}
