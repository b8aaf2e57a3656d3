/*
 * Puts one animator interface in front of interchangeable Impl backends. The wrapper forwards
 * duration, interpolator and update listeners to impl. Each Impl subclass either drives frames
 * itself or delegates to android.animation.ValueAnimator. Caller-facing listeners receive the
 * wrapper, while Impl proxy interfaces take no arguments, so the wrapper bridges the two.
 */
package com.meltavex.chimesns.android.publish.tablayout;

import android.view.animation.Interpolator;

class ValueAnimatorCompat {
    interface AnimatorUpdateListener {
        void onAnimationUpdate(ValueAnimatorCompat animator);
    }

    interface AnimatorListener {
        void onAnimationEnd();
    }

    interface Creator {
        ValueAnimatorCompat createAnimator();
    }

    static class AnimatorListenerAdapter implements AnimatorListener {
        @Override
        public void onAnimationEnd() {
        }
    }

    abstract static class Impl {
        abstract interface AnimatorUpdateListenerProxy {
            void onAnimationUpdate();
        }

        abstract interface AnimatorListenerProxy {
            void onAnimationEnd();
        }

        abstract void start();

        abstract void setIntValues(int from, int to);

        abstract void setFloatValues();

        abstract long getDuration();

        abstract void setDuration(long duration);

        abstract void addListener(AnimatorListenerProxy listener);

        abstract void addUpdateListener(AnimatorUpdateListenerProxy updateListener);

        abstract void setInterpolator(Interpolator interpolator);

        abstract boolean isRunning();

        abstract int getAnimatedValue();

        abstract void cancel();

        abstract float getAnimatedFraction();
    }

    /**
     * Set once in the constructor; every public method here delegates to it.
     */
    final Impl impl;

    ValueAnimatorCompat(Impl impl) {
        this.impl = impl;
    }

    public final void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public final void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * Wraps the listener in a proxy so each frame reports this wrapper, not the Impl, to the
     * caller.
     */
    public final void addUpdateListener(final AnimatorUpdateListener listener) {
        impl.addUpdateListener(new Impl.AnimatorUpdateListenerProxy() {
            @Override
            public final void onAnimationUpdate() {
                listener.onAnimationUpdate(ValueAnimatorCompat.this);
            }
        });
    }
}
