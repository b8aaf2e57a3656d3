/*
 * Stops a RecyclerView fling once it reaches an edge the app bar can no longer absorb. It records
 * the AppBarLayout child as views are added, and on each non-touch nested scroll it reads the
 * bar's offset from its behavior to tell whether the bar is fully expanded or fully collapsed.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自动暂停快速滑动的 CoordinatorLayout
 * 当 其内部的 RecyclerView 惯性滑动到边界后
 */

public class AutoStopFlingCoordinatorLayout extends CoordinatorLayout {

    /**
     * Latest AppBarLayout child added; it stays null when there is none, which turns the check
     * off.
     */
    private AppBarLayout mAppBarLayout;

    public AutoStopFlingCoordinatorLayout(Context context) {
        this(context, null);
    }

    public AutoStopFlingCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        if (type == ViewCompat.TYPE_NON_TOUCH) {

            if (mAppBarLayout != null) {

                // Offsets run from 0 when fully expanded down to minus the total scroll range when
                // fully collapsed, for example -300 for a range of 300 px; the value stays 0, read
                // as expanded, when the behavior is not an AppBarLayout.Behavior.
                int appBarTop = 0;
                CoordinatorLayout.Behavior behavior = ((LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    appBarTop = ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset();
                }

                // AppBarLayout 已完全展开
                if (dyUnconsumed < 0 && appBarTop == 0 && (target instanceof RecyclerView)) {
                    ((RecyclerView) target).stopScroll();
                }
                // AppBarLayout 已完全收起
                else if (dyUnconsumed > 0 && appBarTop == -mAppBarLayout.getTotalScrollRange() && (target instanceof RecyclerView)) {
                    ((RecyclerView) target).stopScroll();
                }
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        if (child instanceof AppBarLayout) {
            mAppBarLayout = (AppBarLayout) child;
        }
    }
}
