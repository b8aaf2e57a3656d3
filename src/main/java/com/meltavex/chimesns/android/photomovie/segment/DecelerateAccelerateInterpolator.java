/*
 * Maps progress 0..1 through two power curves that meet at (0.5, 0.5), easing out and then in;
 * with the default factor 1, 0.25 maps to 0.375, and a factor of 0.5 makes the mapping linear.
 */
package com.meltavex.chimesns.android.photomovie.segment;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {
    private float mFactor = 1.0f;

    public DecelerateAccelerateInterpolator() {
    }

    public DecelerateAccelerateInterpolator(float factor) {
        mFactor = factor;
    }

    @Override
    public float getInterpolation(float value) {
        if (value < 0.5) {
            return (float)(1 - Math.pow(1 - 2 * value, 2 * mFactor)) / 2.0f;
        } else {
            return (float) Math.pow(2 * (value - 0.5), 2 * mFactor) / 2.0f + 0.5f;
        }
    }
}
