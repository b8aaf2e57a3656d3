/*
 * Sets up the extra inputs for a three-input blend that also takes a mix percentage and the size
 * of one texel. onInit finds the three extra uniforms, and onInitialized and onOutputSizeChanged
 * upload them. Before each draw, onDrawArraysPre binds the base class's bitmapTexture1 and
 * bitmapTexture2 to the second and third samplers.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.nio.Buffer;

public class GPUImageSoftLightAlphaMaskBlendFilter extends GPUImageThreeInputFilter {

    private GPUImageFilterNewBlend blendFilter;
    private int mixturePercentLocation;
    private float mixturePercent;
    private int texelWidthOffsetLocation;
    private int texelHeightOffsetLocation;
    /**
     * Texel step as a fraction of the frame, derived from frameWidth and frameHeight; a
     * 720-pixel-wide output gives 1 / 720, about 0.00139.
     */
    private float texelWidthOffset;
    private float texelHeightOffset;
    private int frameWidth;
    private int frameHeight;

    @Override
    public final void onInit() {
        super.onInit();
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(mixturePercentLocation, mixturePercent);
        texelWidthOffset = 1.0f / frameWidth;
        texelHeightOffset = 1.0f / frameHeight;
        setFloat(texelWidthOffsetLocation, texelWidthOffset);
        setFloat(texelHeightOffsetLocation, texelHeightOffset);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Stores the size before deriving the texel step, so onInitialized, which repeats the
        // computation, works from the same frame.
        super.onOutputSizeChanged(width, height);
        frameWidth = width;
        frameHeight = height;
        texelWidthOffset = 1.0f / frameWidth;
        texelHeightOffset = 1.0f / frameHeight;
        setFloat(texelWidthOffsetLocation, texelWidthOffset);
        setFloat(texelHeightOffsetLocation, texelHeightOffset);
    }

    @Override
    protected final void onDrawArraysPre() {
        // the blend filter's texture, when set, replaces the third input
        GPUImageFilterNewBlend blendFilter = this.blendFilter;
        if (blendFilter != null)
            bitmapTexture2 = blendFilter.outputTexture;
        // bitmapTexture1 goes to inputImageTexture2 on unit 3 and bitmapTexture2 to
        // inputImageTexture3 on unit 4; each coordinate buffer is rewound before
        // glVertexAttribPointer reads it.
        GLES20.glEnableVertexAttribArray(textureCoordinate2Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture1);
        GLES20.glUniform1i(inputImageTexture2Location, 3);
        ((Buffer) textureBuffer2).position(0);
        GLES20.glVertexAttribPointer(textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, textureBuffer2);
        GLES20.glEnableVertexAttribArray(textureCoordinate3Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture2);
        GLES20.glUniform1i(inputImageTexture3Location, 4);
        ((Buffer) textureBuffer3).position(0);
        GLES20.glVertexAttribPointer(textureCoordinate3Location, 2, GLES20.GL_FLOAT, false, 0, textureBuffer3);
    }

    /**
     * Protected, so instances come only from subclasses or from classes in this package.
     */
    protected GPUImageSoftLightAlphaMaskBlendFilter() {
        super(null);
    }
}
