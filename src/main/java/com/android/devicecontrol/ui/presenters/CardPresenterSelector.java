/*
 * Chooses the leanback presenter for a Card by its cardType, creating each presenter lazily and
 * caching one per cardType value.
 */
package com.android.devicecontrol.ui.presenters;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.android.devicecontrol.ui.models.Card;

import java.util.HashMap;

public class CardPresenterSelector extends PresenterSelector {

  private final Context mContext;
  private final HashMap<Integer, Presenter> presenters;

  /**
   * Initializes the class with the Context that will be used for instantiated card presenter
   * objects.
   */
  public CardPresenterSelector(Context context) {
    mContext = context;
    presenters = new HashMap<>();
  }

  @Override
  public Presenter getPresenter(Object item) {
    Card card = (Card) item;
    // Returning the cached instance means every card of a type shares one presenter and its view
    // holders. A non-Card item fails at the cast with ClassCastException.
    Presenter cardPresenter = presenters.get(card.cardType);
    if (cardPresenter != null) return cardPresenter;

    switch (card.cardType) {
      case Card.CARD_TYPE_EASY_ACCESS:
        cardPresenter = new EarlyAccessImageCardViewPresenter(mContext);
        break;
      case Card.CARD_TYPE_VIDEO:
        cardPresenter = new VideoCardViewPresenter(mContext);
        break;
      // Covers CARD_TYPE_DEFAULT and any unrecognised value; each such value gets its own
      // HelpImageCardViewPresenter under its own key.
      default:
        cardPresenter = new HelpImageCardViewPresenter(mContext);
    }
    presenters.put(card.cardType, cardPresenter);
    return cardPresenter;
  }
}
