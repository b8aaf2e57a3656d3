/*
 * A blank view that ignores its parent's constraints and always measures to the full screen width
 * and the status-bar height, reserving that space in a layout.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.chimesns.android.utils.AppUtils;

public class StatusBarSpace extends View {
    public StatusBarSpace(Context context) {
        super(context);
    }

    public StatusBarSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = AppUtils.getScreenWidth(getContext());
        int height = AppUtils.getStatusBarHeight(getContext());
        // The incoming measure specs are discarded, so layout_width and layout_height have no
        // effect on this view.
        setMeasuredDimension(width, height);
    }
}
