/*
 * Creates and fills video card views. onCreateView builds a VideoCardView2 with a transparent
 * background, and onBindViewHolder passes each Card to that view's updateUi.
 */
package com.android.devicecontrol.ui.presenters;

import android.content.Context;
import android.graphics.Color;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.cardviews.VideoCardView2;
import com.android.devicecontrol.ui.models.Card;

public class VideoCardViewPresenter2 extends AbstractCardPresenter<VideoCardView2> {
    public VideoCardViewPresenter2(Context context) {
        super(context, R.style.DefaultCardStyle);
    }

    @Override
    protected VideoCardView2 onCreateView() {
        final VideoCardView2 cardView = new VideoCardView2(getContext());
        // Clears the view's background so the layout behind the card shows through.
        cardView.setBackgroundColor(Color.TRANSPARENT);
        return cardView;
    }

    @Override
    public void onBindViewHolder(Card card, VideoCardView2 cardView) {
        cardView.updateUi(card);
    }
}
