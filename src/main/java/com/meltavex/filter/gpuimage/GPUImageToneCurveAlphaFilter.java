package com.meltavex.filter.gpuimage;

/**
 * Tone curve that keeps the image's alpha; the curve applies in full unless setAlpha says less.
 */
public class GPUImageToneCurveAlphaFilter extends GPUImageToneCurveAlphaVer2Filter {
}
