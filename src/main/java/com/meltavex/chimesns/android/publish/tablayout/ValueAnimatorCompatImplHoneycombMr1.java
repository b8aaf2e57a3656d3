/*
 * Delegates every Impl call to a single android.animation.ValueAnimator and adapts its listener
 * callbacks to the Impl proxy interfaces.
 */
package com.meltavex.chimesns.android.publish.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class ValueAnimatorCompatImplHoneycombMr1 extends ValueAnimatorCompat.Impl {
    /**
     * One animator per instance, created eagerly and reused by every start call.
     */
    private final ValueAnimator animator = new ValueAnimator();

    @Override
    public final void start() {
        animator.start();
    }

    @Override
    public final void setIntValues(int from, int to) {
        animator.setIntValues(from, to);
    }

    @Override
    public final void setFloatValues() {
        // Sets the range to 0 through 1 as floats, replacing any int values set earlier.
        animator.setFloatValues(0f, 1f);
    }

    @Override
    public final long getDuration() {
        return animator.getDuration();
    }

    @Override
    public final void setDuration(long duration) {
        animator.setDuration(duration);
    }

    @Override
    public final void addListener(final AnimatorListenerProxy listener) {
        // Only onAnimationEnd is forwarded, while start and cancel are ignored. ValueAnimator also
        // calls onAnimationEnd after cancel, so a cancelled run still reaches the proxy's end
        // callback.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationCancel(Animator animation) {}
        });
    }

    @Override
    public final void addUpdateListener(final AnimatorUpdateListenerProxy updateListener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateListener.onAnimationUpdate();
            }
        });
    }

    @Override
    public final void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public final boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public final int getAnimatedValue() {
        // The cast needs setIntValues to be the last values call; after setFloatValues the
        // animated value is a Float and the cast throws ClassCastException.
        return (Integer) animator.getAnimatedValue();
    }

    @Override
    public final void cancel() {
        animator.cancel();
    }

    @Override
    public final float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }
}
