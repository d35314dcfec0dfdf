/*
 * Presents easy-access cards as EarlyAccessImageCardView views themed with DefaultCardStyle,
 * animating them and swapping their background when focus moves. The focus listener is attached
 * once, when the view is created. Binding only hands the card to updateUi, so a recycled view
 * keeps its focus behaviour whichever card it shows.
 */
package com.android.devicecontrol.ui.presenters;

import android.content.Context;
import android.view.View;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.cardviews.EarlyAccessImageCardView;
import com.android.devicecontrol.ui.models.Card;
import com.android.devicecontrol.ui.widgets.FocusAnimator;

public class EarlyAccessImageCardViewPresenter
    extends AbstractCardPresenter<EarlyAccessImageCardView> {

  public EarlyAccessImageCardViewPresenter(Context context) {
    super(context, R.style.DefaultCardStyle);
  }

  private FocusAnimator createAnimator(View view) {
    return new FocusAnimator(view, 1.25f, false, 150);
  }

  @Override
  protected EarlyAccessImageCardView onCreateView() {
    EarlyAccessImageCardView cardView = new EarlyAccessImageCardView(getContext());
    cardView.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View view, boolean hasFocus) {
            // A new FocusAnimator is built on every focus change instead of being kept per view.
            FocusAnimator animator = createAnimator(view);
            animator.animateFocus(hasFocus, false);
            if (hasFocus) {
              // A focused card gets the grid_focused_rect drawable; losing focus replaces it with
              // a flat grey color.
              view.setBackground(view.getResources().getDrawable(R.drawable.grid_focused_rect));
            } else {
              view.setBackgroundColor(view.getResources().getColor(R.color.grey_2a2b2d));
            }
          }
        });
    return cardView;
  }

  @Override
  public void onBindViewHolder(Card card, EarlyAccessImageCardView cardView) {
    cardView.updateUi(card);
  }
}
