/*
 * When the slide animation ends, this listener hides the title bar and the search layout and
 * clears the animation from the moved view. It then opens the friend search screen with the
 * captured mode and friend list.
 */
package com.meltavex.chimesns.android.friends.search;

import android.view.View;
import android.view.animation.Animation;

import com.meltavex.chimesns.android.base.view.BaseActivity;

import java.util.List;

final class SearchFriendAnimationUtil$5 implements Animation.AnimationListener {
    final View val$animatedView;
    final BaseActivity val$activity;
    final List val$friendList;
    final View val$searchLayoutView;
    final int val$searchMode;
    final View val$titleBar;

    /**
     * Parameter i is the search mode and list the friend list; both are passed on unchanged to
     * SearchFriendActivity.show.
     */
    SearchFriendAnimationUtil$5(View titleBar, View searchLayoutView, View animatedView, BaseActivity
            baseActivity, int i, List list) {
        val$titleBar = titleBar;
        val$searchLayoutView = searchLayoutView;
        val$animatedView = animatedView;
        val$activity = baseActivity;
        val$searchMode = i;
        val$friendList = list;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        val$titleBar.setVisibility(View.GONE);
        val$searchLayoutView.setVisibility(View.GONE);
        // Clearing the animation releases the fill-after offset before the new screen opens.
        val$animatedView.clearAnimation();
        SearchFriendActivity.show(val$activity, val$searchMode, val$friendList);
    }
}
