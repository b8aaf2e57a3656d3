/*
 * A text view that draws its text in an icon font loaded from the app's assets and, when the first
 * styled attribute is true, fades to half opacity while pressed.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meltavex.chimesns.android.R;

public class IconTextView extends AppCompatTextView {
    public static final float PRESSED_ALPHA = 0.5f;
    public boolean hasPressStyle;

    public IconTextView(Context context) {
        super(context);
        init(null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextView);
        // The press-style flag defaults to false when the attribute is absent or attrs is null.
        hasPressStyle = typedArray.getBoolean(0, false);
        typedArray.recycle();
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/icomoon.ttf"));
        // Turns off the font's extra top and bottom padding, so icon glyphs are not offset
        // vertically.
        setIncludeFontPadding(false);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha goes back to 1 on release, and always stays 1 when the press style is off.
        setAlpha(pressed && hasPressStyle ? PRESSED_ALPHA : 1.0f);
    }
}
