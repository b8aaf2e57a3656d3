/*
 * Makes three views visible and then starts a translate animation on a fourth view. The
 * constructor is empty, so every field must be set before run is called, or run fails on a null
 * field.
 */
package com.meltavex.chimesns.android.friends.search;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class SearchFriendAnimationUtil$4 implements Runnable {
    View val$animatedView;
    TranslateAnimation val$animation;
    View val$firstView;
    View val$secondView;
    View val$thirdView;

    SearchFriendAnimationUtil$4() {}

    public void run() {
        val$firstView.setVisibility(View.VISIBLE);
        val$secondView.setVisibility(View.VISIBLE);
        val$thirdView.setVisibility(View.VISIBLE);
        val$animatedView.startAnimation(val$animation);
    }
}
