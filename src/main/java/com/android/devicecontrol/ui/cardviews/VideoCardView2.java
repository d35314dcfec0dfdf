package com.android.devicecontrol.ui.cardviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.models.Card;
import com.bumptech.glide.Glide;

/**
 * Card view showing a video title and a thumbnail loaded with Glide
 */

public class VideoCardView2 extends BaseCardView {

    public VideoCardView2(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.card_video, this);
        this.setFocusable(true);
    }

    public void updateUi(Card card) {
        TextView titleView = findViewById(R.id.txTitle);
        titleView.setText(card.title);

        ImageView imageView = findViewById(R.id.idTumnail);

        String imageUrlToUse = card.urlCardImage != null ? card.urlCardImage : card.source;

        Glide.with(getContext()).load(imageUrlToUse).into(imageView);
    }
}
