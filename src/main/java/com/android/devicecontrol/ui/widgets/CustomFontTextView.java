package com.android.devicecontrol.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A {@link TextView} drawn with the app's font (the condensed Roboto family of the system), keeping
 * the style (bold/italic) given in the layout.
 */
public class CustomFontTextView extends TextView {

    private static final String FONT_FAMILY = "sans-serif-condensed";

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
        setTypeface(Typeface.create(FONT_FAMILY, style));
    }
}
