package com.meltavex.chimesns.android.publish.tablayout;

/**
 * Interpolation helper of the tab layout's animators.
 */
class AnimationUtils {

    /**
     * The value fraction of the way from start to end, rounded to the nearest int.
     */
    static int lerp(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }
}
