package com.android.devicecontrol.ui.helpscreen;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.android.devicecontrol.ui.models.HelpRow;

/**
 * A specialized {@link ListRow} that also keeps the {@link HelpRow} it was built from
 * */

public class CardListRow extends ListRow {

    private HelpRow mCardRow;

    public CardListRow(HeaderItem header, ObjectAdapter adapter, HelpRow cardRow) {
        super(header, adapter);
        setCardRow(cardRow);
    }

    public HelpRow getCardRow() {
        return mCardRow;
    }

    public void setCardRow(HelpRow cardRow) {
        mCardRow = cardRow;
    }
}
