/*
 * Makes an image visible on the first global layout pass, then unregisters itself from
 * fromViewAbove's tree observer, so it must be registered on that same observer to fire only once.
 */
package com.meltavex.chimesns.android.publish.utils;

import android.view.View;
import android.view.ViewTreeObserver;

final class FirstOpenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View firstOpenImg ;
    final View fromViewAbove;

    FirstOpenLayoutListener(View firstOpenImg, View fromViewAbove) {
        this.firstOpenImg = firstOpenImg;
        this.fromViewAbove = fromViewAbove;
    }

    @Override
    public final void onGlobalLayout() {
        firstOpenImg.setVisibility(View.VISIBLE);
        fromViewAbove.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
