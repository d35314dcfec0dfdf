package com.android.devicecontrol.ui.cardviews;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.android.devicecontrol.R;
import com.android.devicecontrol.ui.models.Card;

/**
 * Early access screen card view
 */

public class EarlyAccessImageCardView extends BaseCardView {

    public EarlyAccessImageCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.early_access_item, this);
        this.setFocusable(true);
    }

    public void updateUi(Card card) {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(card.title);

        ImageView imageView = findViewById(R.id.image);
        int resId = getContext().getResources().getIdentifier(card.drawableResource, "drawable", getContext().getPackageName());

        Log.i("View", "Updating card checkbox status: isChecked: "+ card.isSelected);

        imageView.setImageResource(resId);
        CheckBox checkBox = findViewById(R.id.chSelect);
        checkBox.setChecked(card.isSelected);
    }
}
