/*
 * A ScrollView that lets its children keep a gesture once it has moved more sideways than up and
 * down. On a down event it clears the summed distances and records the start point. On each move
 * it adds the absolute x and y steps. While the x total exceeds the y total it declines to
 * intercept, so sideways scrolling stays with the child. In all other cases the normal ScrollView
 * decision applies.
 */
package com.meltavex.chimesns.android.profile.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    /**
     * Running totals of movement since the last down event, plus the previous touch point used to
     * measure each step.
     */
    private float xDistance, yDistance, xLast, yLast;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // The totals build up over the gesture: 10 px right then 4 px down gives x 10 and
                // y 4, so the child keeps it; a tie falls through to super.
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
