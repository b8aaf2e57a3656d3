/*
 * Three-input filter whose draw setup binds bitmapTexture1 to unit 3 and bitmapTexture2 to unit 4,
 * and points the second and third texture-coordinate attributes at their buffers. filterStrength
 * goes to its uniform when the filter is initialized.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageAntiLuxFilter extends GPUImageThreeInputFilter {
    /**
     * Sent only from onInitialized, so the shader gets the value the field holds at that time.
     */
    private float filterStrength;
    private int filterStrengthLocation;
    private GPUImageFilterNewBlend blendFilter;

    protected GPUImageAntiLuxFilter() {
        super(null);
    }

    @Override
    public final void onInit() {
        super.onInit();
        filterStrengthLocation = GLES20.glGetUniformLocation(getProgram(), "filterStrength");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(filterStrengthLocation, filterStrength);
    }

    @Override
    protected final void onDrawArraysPre() {
        // when a blend filter is attached, its output feeds the third input
        if (blendFilter != null) {
            // This is read on every draw, so a change in the blend filter's output texture is
            // picked up on the next frame.
            bitmapTexture2 = blendFilter.outputTexture;
        }

        GLES20.glEnableVertexAttribArray(textureCoordinate2Location);
        // Units GL_TEXTURE3 and GL_TEXTURE4: the sampler uniforms get 3 and 4 to match, so a unit
        // change must change both.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture1);
        GLES20.glUniform1i(inputImageTexture2Location, 3);
        // Rewinds the buffer so glVertexAttribPointer reads from its first coordinate.
        this.textureBuffer2.position(0);
        GLES20.glVertexAttribPointer(textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer2);
        GLES20.glEnableVertexAttribArray(textureCoordinate3Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture2);
        GLES20.glUniform1i(inputImageTexture3Location, 4);
        this.textureBuffer3.position(0);
        GLES20.glVertexAttribPointer(textureCoordinate3Location, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer3);
    }
}
