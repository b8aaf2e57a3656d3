/*
 * A single-line, centred text chip with fixed 14sp text, a fixed opaque colour and 12dp by 6dp
 * padding. It holds nothing beyond its text, and TagContainerLayout gives it its click listener.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.Methods;

/**
 * One tag chip of a TagContainerLayout.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);
    }

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xFF1F4E9E);
        setBackgroundResource(R.drawable.bg_skill_item);
        setPadding(Methods.dipToPx(12), Methods.dipToPx(6), Methods.dipToPx(12), Methods.dipToPx(6));
    }
}
