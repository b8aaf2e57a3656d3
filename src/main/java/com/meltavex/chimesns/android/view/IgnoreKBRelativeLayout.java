/*
 * A relative layout that keeps its previous height when the offered height shrinks by at least the
 * minimum keyboard height, so a soft keyboard opening does not squeeze its content. Smaller
 * shrinks and any growth update the remembered height.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;

public class IgnoreKBRelativeLayout extends RelativeLayout {
    private int mThreshold;
    private int mOldHeight;

    public IgnoreKBRelativeLayout(Context context) {
        super(context);
        init();
    }

    public IgnoreKBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IgnoreKBRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mThreshold = getContext().getResources().getDimensionPixelOffset(R.dimen.min_keyboard_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The first measure only records the height.
        if (mOldHeight == 0) {
            mOldHeight = measuredHeight;
        }
        // e.g. remembered 1800, offered 1000, threshold 300: it still measures at 1800; an offer
        // of 1700 becomes the new remembered height.
        if (mOldHeight - measuredHeight >= mThreshold) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mOldHeight, MeasureSpec.getMode(heightMeasureSpec));
        } else {
            mOldHeight = measuredHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
