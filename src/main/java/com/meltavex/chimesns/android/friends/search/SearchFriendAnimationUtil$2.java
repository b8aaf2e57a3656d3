/*
 * When a slide animation ends, this listener hides the title bar and clears the animation from the
 * moved view, which drops any held end offset. It then opens the friend search screen with the
 * captured mode and coordinates.
 */
package com.meltavex.chimesns.android.friends.search;

import android.view.View;
import android.view.animation.Animation;

import com.meltavex.chimesns.android.base.view.BaseActivity;

final class SearchFriendAnimationUtil$2 implements Animation.AnimationListener {
    final View val$animatedView;
    final BaseActivity val$activity;
    final double val$latitude;
    final double val$longitude;
    final int val$searchMode;
    final View val$titleBar;

    /**
     * Parameter order differs from field order: i is the search mode, d the latitude and d2 the
     * longitude.
     */
    SearchFriendAnimationUtil$2(View titleBar, View animatedView, BaseActivity baseActivity, int i,
                                double d, double d2) {
        val$titleBar = titleBar;
        val$animatedView = animatedView;
        val$activity = baseActivity;
        val$searchMode = i;
        val$latitude = d;
        val$longitude = d2;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        val$titleBar.setVisibility(View.GONE);
        val$animatedView.clearAnimation();
        SearchFriendActivity.show(val$activity, val$searchMode, val$latitude, val$longitude);
    }
}
