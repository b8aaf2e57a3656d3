/*
 * A RecyclerView that does not intercept drags running mostly across its scroll axis, leaving
 * those gestures to its children. It records the touch-down point. On each move it compares the
 * horizontal and vertical distance from that point, returns false when the cross-axis distance is
 * larger, and otherwise defers to RecyclerView's own interception.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StrictScrollRecyclerView extends RecyclerView {

    private int mInitialTouchX;
    private int mInitialTouchY;

    public StrictScrollRecyclerView(Context context) {
        this(context, null);
    }

    public StrictScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrictScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, the same way as the move case.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                final LayoutManager layoutManager = getLayoutManager();
                if (layoutManager != null) {
                    final int x = (int) (e.getX() + 0.5f);
                    final int y = (int) (e.getY() + 0.5f);
                    final int dx = Math.abs(x - mInitialTouchX);
                    final int dy = Math.abs(y - mInitialTouchY);
                    // Example: in a horizontal list, a touch down at (100,100) moving to (110,130)
                    // gives dx 10 and dy 30, so the event is not intercepted. The start Y then
                    // moves to 130, and later distances are measured from there.
                    if (layoutManager.canScrollHorizontally() && dy > dx) {
                        mInitialTouchY = y;
                        return false;
                    }
                    if (layoutManager.canScrollVertically() && dx > dy) {
                        mInitialTouchX = x;
                        return false;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
