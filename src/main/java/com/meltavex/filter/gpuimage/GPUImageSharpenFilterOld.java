/*
 * Old-pipeline sharpen filter using GPUImageSharpenFilter's shader. Sharpness is fixed at
 * construction. The texel size is set from the output size, as in that filter, and sharpness is
 * sent once after initialisation.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * The sharpen stage of the old pipeline, with the shader of GPUImageSharpenFilter.
 */
public class GPUImageSharpenFilterOld extends GPUImageFilterOld {
    private int sharpnessLocation = -1;
    private int texelWidthLocation = -1;
    private int texelHeightLocation = -1;
    /**
     * Final, with no setter: a different sharpness needs a new instance.
     */
    private final float sharpness;

    public GPUImageSharpenFilterOld(float sharpness) {
        super(GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER);
        this.sharpness = sharpness;
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(sharpnessLocation, sharpness);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Called with the pixel buffer's size, so the neighbour offsets are one pixel of the
        // rendered bitmap.
        super.onOutputSizeChanged(width, height);
        setFloat(texelWidthLocation, 1.0f / width);
        setFloat(texelHeightLocation, 1.0f / height);
    }
}
