/*
 * Adapts a ValueAnimatorCompat.AnimatorListener to the Impl's AnimatorListenerProxy, forwarding
 * each onAnimationEnd call to the wrapped listener so it can be passed to Impl.addListener.
 */
package com.meltavex.chimesns.android.publish.tablayout;

class AnimatorListenerWrapper implements ValueAnimatorCompat.Impl.AnimatorListenerProxy {
    final ValueAnimatorCompat.AnimatorListener listener;
    final ValueAnimatorCompat compat;

    AnimatorListenerWrapper(ValueAnimatorCompat compat, ValueAnimatorCompat.AnimatorListener listener) {
        this.compat = compat;
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd() {
        listener.onAnimationEnd();
    }
}
