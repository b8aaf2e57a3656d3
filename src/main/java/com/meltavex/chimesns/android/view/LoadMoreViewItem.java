/*
 * Inflates common_pulldown_footer as its own child in the constructor, so the row is complete
 * whether built in code, through the one-argument constructor, or from XML.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meltavex.chimesns.android.R;

/** The "load more" row at the foot of a friends list (a spinner and a text). */
public class LoadMoreViewItem extends FrameLayout {

    public LoadMoreViewItem(Context context) {
        this(context, null);
    }

    public LoadMoreViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_pulldown_footer, this, true);
    }
}
