/*
 * A RelativeLayout with three FrameLayout slots, left, middle and right, found by id in
 * onFinishInflate; the slots stay null unless the bar is inflated from a layout that contains
 * those ids. init asks an ITitleBar for one view per slot and places each non-null view, replacing
 * whatever the slot held. Views that arrive without layout params get slot-specific defaults from
 * TitleBarUtils.
 */
package com.meltavex.chimesns.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;

public class TitleBar extends RelativeLayout {
    private ITitleBar mITitleBar;
    private FrameLayout mLeftViewContainer;
    private FrameLayout mMiddleViewContainer;
    private FrameLayout mRightViewContainer;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setLeftView(View view) {
        // Clearing first means that repeated init calls replace the slot's view instead of
        // stacking a new one on it.
        mLeftViewContainer.removeAllViews();
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(TitleBarUtils.createLeftLayoutParams());
        }
        mLeftViewContainer.addView(view);
    }

    private void setMiddleView(View view) {
        mMiddleViewContainer.removeAllViews();
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(TitleBarUtils.createMiddleLayoutParams());
        }
        mMiddleViewContainer.addView(view);
    }

    private void setRightView(View view) {
        mRightViewContainer.removeAllViews();
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(TitleBarUtils.createRightLayoutParams());
        }
        mRightViewContainer.addView(view);
    }

    public FrameLayout getLeftViewContainer() {
        return mLeftViewContainer;
    }

    public FrameLayout getMiddleViewContainer() {
        return mMiddleViewContainer;
    }

    public FrameLayout getRightViewContainer() {
        return mRightViewContainer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The slots are looked up once the children are inflated; calling init before this point
        // would dereference null containers.
        mLeftViewContainer = (FrameLayout) findViewById(R.id.titlebar_left_container);
        mMiddleViewContainer = (FrameLayout) findViewById(R.id.titlebar_middle_container);
        mRightViewContainer = (FrameLayout) findViewById(R.id.titlebar_right_container);
    }

    /**
     * Keeps the ITitleBar and requests the views in left, middle, right order before placing any;
     * each getter receives the matching container.
     */
    public void init(ITitleBar titleBar) {
        mITitleBar = titleBar;
        View leftView = mITitleBar.getLeftView(getContext(), getLeftViewContainer());
        View middleView = mITitleBar.getMiddleView(getContext(), getMiddleViewContainer());
        View rightView = mITitleBar.getRightView(getContext(), getRightViewContainer());

        if (leftView != null) {
            setLeftView(leftView);
        }
        if (middleView != null) {
            setMiddleView(middleView);
        }
        if (rightView != null) {
            setRightView(rightView);
        }
    }
}
