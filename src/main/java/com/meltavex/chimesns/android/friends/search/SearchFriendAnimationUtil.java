/*
 * Slides a view up by the title bar height, then hides the bar and opens the friend search screen.
 * The class also posts a delayed show of a view and keeps a static animating flag that callers set
 * and read. The bar height is read once from the application's resources when the class loads, so
 * the application context must already exist at that time.
 */
package com.meltavex.chimesns.android.friends.search;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.friends.FriendItem;

import java.util.List;

public class SearchFriendAnimationUtil {
    private static int titleBarHeight = RenrenApplication.getContext().getResources().getDimensionPixelSize(R.dimen.titlebar_height);
    private static long animationDuration = 150;
    private static boolean animating = false;

    public static void startSearchTransition(final BaseActivity activity, final View view,
                                             final View titleBar, final List<FriendItem> friendList, long uhid, String flag) {
        new StringBuilder("onclick title.getHeight = ").append(titleBarHeight);
        TranslateAnimation animation = new TranslateAnimation(
                0, 0, 0, -titleBarHeight);
        animation.setDuration(animationDuration);
        animation.setFillEnabled(true);
        // Fill-after holds the view at its raised position once the 150 ms run ends, until
        // onAnimationEnd clears the animation.
        animation.setFillAfter(true);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleBar.setVisibility(View.GONE);
                view.clearAnimation();
                // The mode argument is fixed at 0 here, and the list, uhid and flag are passed on
                // unchanged.
                SearchFriendActivity.show(activity, 0, friendList, uhid, flag);
            }
        });
        view.startAnimation(animation);
    }

    public static void showDelayed(final View titleBar, final View target) {
        // The target becomes visible 300 ms after posting, through the title bar's message queue.
        titleBar.postDelayed(new SearchFriendAnimationUtil$3(target), 300);
    }

    public static void setAnimating(boolean b) {
        // This flag is only stored; within this class it is read only by isAnimating.
        animating = b;
    }

    public static boolean isAnimating() {
        return animating;
    }

    public interface ISearchAnimationEnd {
    }
}
