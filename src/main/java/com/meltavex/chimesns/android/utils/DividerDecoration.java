/*
 * RecyclerView decoration that reserves mDividerHeight pixels below items and paints the drawable
 * across the full list width inside that gap. With mShowBottomDivider false, the last adapter item
 * gets no offset and the last attached child is not painted.
 */
package com.meltavex.chimesns.android.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Rect mBounds = new Rect();
    private Drawable mDrawable;
    private int mDividerHeight;
    private boolean mShowBottomDivider;

    public DividerDecoration(Drawable drawable, int padding, boolean showBottomDivider) {
        mDrawable = drawable;
        mDividerHeight = padding;
        mShowBottomDivider = showBottomDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mShowBottomDivider) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            // Needs a non-null adapter; only the item at position itemCount - 1 loses its bottom
            // offset.
            if (parent.getChildAdapterPosition(view) != (parent.getAdapter().getItemCount() - 1)) {
                outRect.set(0, 0, 0, mDividerHeight);
            } else {
                outRect.setEmpty();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top, bottom;
        int count = parent.getChildCount();
        if (!mShowBottomDivider) {
            count--;
        }
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            bottom = mBounds.bottom;
            // Top is derived from the decorated bottom so the drawable fills the reserved gap
            // exactly: bottom 500 and height 2 paint rows 498 to 500.
            top = bottom - mDividerHeight;
            mDrawable.setBounds(0, top, parent.getWidth(), bottom);
            mDrawable.draw(c);
        }
    }
}
