/*
 * Presents video cards the same way as help image cards, then loads the card's urlCardImage as a
 * bitmap thumbnail.
 */
package com.android.devicecontrol.ui.presenters;

import android.content.Context;
import android.widget.ImageView;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.cardviews.HelpImageCardView;
import com.android.devicecontrol.ui.models.Card;
import com.bumptech.glide.Glide;

public class VideoCardViewPresenter extends HelpImageCardViewPresenter {

  public VideoCardViewPresenter(Context context) {
    super(context);
  }

  @Override
  public void onBindViewHolder(Card card, HelpImageCardView cardView) {
    super.onBindViewHolder(card, cardView);
    // Runs after the base binding, so the Glide load into the thumnail ImageView comes after
    // updateUi.
    ImageView thumbnail = cardView.findViewById(R.id.thumnail);
    Glide.with(getContext()).asBitmap().load(card.urlCardImage).into(thumbnail);
  }
}
