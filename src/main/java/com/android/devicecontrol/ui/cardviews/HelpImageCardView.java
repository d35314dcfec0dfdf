package com.android.devicecontrol.ui.cardviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.models.Card;

/**
 * Image card view for help screens
 */

public class HelpImageCardView extends BaseCardView {

    public HelpImageCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.card_item_11, this);
        this.setFocusable(true);
    }

    public void updateUi(Card card) {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(card.title);

        ImageView imageView = findViewById(R.id.image);
        int resId = getContext().getResources().getIdentifier(card.drawableResource, "drawable", getContext().getPackageName());
        imageView.setImageResource(resId);
    }
}
