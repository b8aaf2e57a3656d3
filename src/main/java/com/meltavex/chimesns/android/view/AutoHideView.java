/*
 * View that shows itself on demand and hides after a delay, using one shared Runnable posted to
 * its own message queue.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可以在 一段时间后可以自动隐藏的 view
 */

public class AutoHideView extends View {
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public AutoHideView(Context context) {
        super(context);
    }

    public AutoHideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mRunnable);
    }

    /**
     * 显示当前, 并在 delayHideTime 后隐藏
     *
     * @param delayHideTime 隐藏时间
     */
    public void show(long delayHideTime) {
        // Removing the pending hide first makes repeated calls restart the delay rather than
        // stack: show(1000) then show(3000) hides 3000 ms after the second call.
        setVisibility(VISIBLE);
        removeCallbacks(mRunnable);
        postDelayed(mRunnable, delayHideTime);
    }

    public void hide() {
        setVisibility(GONE);
        removeCallbacks(mRunnable);
    }
}
