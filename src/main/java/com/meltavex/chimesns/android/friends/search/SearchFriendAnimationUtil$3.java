/*
 * When run, this makes a view visible; showDelayed posts it on the title bar 300 ms later, and it
 * does nothing for a null target.
 */
package com.meltavex.chimesns.android.friends.search;

import android.view.View;

final class SearchFriendAnimationUtil$3 implements Runnable {
    final View val$target;

    SearchFriendAnimationUtil$3(View view) {
        val$target = view;
    }

    public void run() {
        if (val$target != null) {
            val$target.setVisibility(View.VISIBLE);
        }
    }
}
