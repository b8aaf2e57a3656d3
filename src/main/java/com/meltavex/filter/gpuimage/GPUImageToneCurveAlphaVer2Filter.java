/*
 * Makes the inherited curve-mix setter public, so callers can blend the curve with the original
 * colour.
 */
package com.meltavex.filter.gpuimage;

/**
 * Tone curve mixed with the original colour: alpha 1 gives the curve alone, 0 the original.
 */
public class GPUImageToneCurveAlphaVer2Filter extends GPUImageToneCurveVer2Filter {

    public void setAlpha(float alpha) {
        setCurveAlpha(alpha);
    }
}
