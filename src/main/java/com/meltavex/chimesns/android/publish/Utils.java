/*
 * Converts density-independent pixels to pixels for the given context's screen density.
 */
package com.meltavex.chimesns.android.publish;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {
    public static float dpToPx(float dp, Context context){
        // For example, 8dp at 480 dpi gives 8 × 480/160 = 24px; the result is not rounded.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT );
    }
}
