/*
 * A text view that drops to half alpha while pressed and returns to full opacity when released,
 * giving press feedback without a selector drawable.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectorTextView extends TextView {

    public final static float PRESSED_ALPHA = 0.5f;

    public SelectorTextView(Context context) {
        this(context, null);
    }

    public SelectorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Any alpha set elsewhere is overwritten with 1.0 on every release.
        float alpha = pressed ? PRESSED_ALPHA : 1.0F;
        setAlpha(alpha);
    }
}
