/*
 * Extends the API 14 helper so that posted runnables run on the next animation frame via
 * postOnAnimation.
 */
package com.meltavex.chimesns.android.friends.at.view;

import android.view.View;

public class ViewHelper16 extends ViewHelper14 {
    public ViewHelper16(final View view) {
        super(view);
    }

    @Override
    public final void post(final Runnable runnable) {
        this.mView.postOnAnimation(runnable);
    }
}
