package com.meltavex.chimesns.android.publish.tablayout;

/**
 * Clamping helper of the tab layout's animators.
 */
class MathUtils {

    /**
     * The value kept within 0 and 1.
     */
    static float constrainFraction(float value) {
        return value < 0f ? 0f : (value > 1f ? 1f : value);
    }
}
