/*
 * Adds an overscroll stretch to the design library's app bar behaviour, driven by nested
 * scrolling. onNestedScroll grows springOffset from the pull-down the list could not use.
 * onNestedPreScroll takes it back before an upward scroll reaches the app bar, and
 * onStopNestedScroll animates it to 0. Every change goes through setSpringOffset, so the callback
 * sees each value. A new nested scroll cancels a running spring-back, so the gesture and the
 * animator never both write the offset.
 */
package android.support.design.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * The profile's app bar behaviour: pulled down past its fully expanded position, the app bar
 * stretches by half the finger's travel (up to half its height), reporting the stretch to the
 * SpringOffsetCallback; let go, it springs back to 0. Scrolling up takes the stretch back first.
 */
public class AppBarLayoutSpringBehavior extends AppBarLayout.Behavior {

    public interface SpringOffsetCallback {
        void springCallback(int offset);
    }

    private SpringOffsetCallback springOffsetCallback;
    /**
     * Current stretch in pixels. It stays between 0 and half the app bar's height: it grows only
     * through the capped min and shrinks by at most its own value.
     */
    private int springOffset;
    private ValueAnimator springBack;

    public AppBarLayoutSpringBehavior() {
    }

    public AppBarLayoutSpringBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpringOffsetCallback(SpringOffsetCallback callback) {
        springOffsetCallback = callback;
    }

    private void setSpringOffset(int offset) {
        springOffset = offset;
        if (springOffsetCallback != null) {
            springOffsetCallback.springCallback(offset);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        // Cancelling here stops the spring-back where it stands, so the new gesture continues from
        // the stretch that remains.
        if (springBack != null) {
            springBack.cancel();
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        if (springOffset > 0 && dy > 0) {
            // Example: springOffset 30 and dy 50 give taken 30, offset 0 and consumed 30; the
            // other 20 stay with the scrolling view in this pass.
            int taken = Math.min(dy, springOffset);
            setSpringOffset(springOffset - taken);
            consumed[1] = taken;
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed < 0 && type == ViewCompat.TYPE_TOUCH && getTopAndBottomOffset() == 0) {
            // Adds half the unconsumed pull, capped at half the height. With height 400, offset 0
            // and dyUnconsumed -60 the result is 30. Integer division makes a 1px pull add
            // nothing.
            setSpringOffset(Math.min(child.getHeight() / 2, springOffset - dyUnconsumed / 2));
            return;
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Only a touch scroll ends with a spring-back, running from the current stretch down to 0
        // over 200 ms.
        if (springOffset > 0 && type == ViewCompat.TYPE_TOUCH) {
            springBack = ValueAnimator.ofInt(springOffset, 0).setDuration(200);
            springBack.addUpdateListener(animation -> setSpringOffset((Integer) animation.getAnimatedValue()));
            springBack.start();
        }
    }
}
