/*
 * Shows a CircularProgressDrawable as its image and animates it only while the view is both shown
 * (it and every ancestor visible) and attached to a window. updateVisible compares that condition
 * with mVisible and calls start or stop only when it changes, so repeated callbacks do nothing.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends AppCompatImageView {

    private CircularProgressDrawable mDrawable;
    private boolean mVisible;

    public CircularProgressView(Context context) {
        super(context);
        init();
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDrawable = new CircularProgressDrawable(getContext());
        setImageDrawable(mDrawable);
    }

    private void updateVisible() {
        // isShown walks up the ancestors, so hiding any parent also stops the animation.
        boolean visible = isShown() && isAttachedToWindow();
        if (visible != mVisible) {
            mVisible = visible;
            if (visible) {
                mDrawable.start();
            } else {
                mDrawable.stop();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateVisible();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach forces a stop and clears mVisible, so the next attach counts as a change and
        // restarts the animation.
        mVisible = false;
        mDrawable.stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        updateVisible();
    }

    public void setStrokeParams(float width, Paint.Cap cap, int color) {
        mDrawable.setStrokeWidth(width);
        mDrawable.setStrokeCap(cap);
        // A single colour is passed, so the spinner keeps that one colour.
        mDrawable.setColorSchemeColors(color);
    }
}
