package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * The third input is replaced by blendFilter's output on every draw when a blend filter is set.
 */
public class GPUImageAntiLuxFilter extends GPUImageThreeInputFilter {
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
            thirdTexture = blendFilter.outputTexture;
        }

        GLES20.glEnableVertexAttribArray(secondTextureCoordinateAttribute);
        // 33987 and 33988 are GL_TEXTURE3 and GL_TEXTURE4. The sampler uniforms get 3 and 4 to
        // match, so a unit change must change both.
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, secondTexture);
        GLES20.glUniform1i(secondTextureUniform, 3);
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        this.secondTextureCoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(secondTextureCoordinateAttribute, 2, 5126, false, 0, this.secondTextureCoordinatesBuffer);
        GLES20.glEnableVertexAttribArray(thirdTextureCoordinateAttribute);
        GLES20.glActiveTexture(33988);
        GLES20.glBindTexture(3553, thirdTexture);
        GLES20.glUniform1i(thirdTextureUniform, 4);
        this.thirdTextureCoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(thirdTextureCoordinateAttribute, 2, 5126, false, 0, this.thirdTextureCoordinatesBuffer);
    }
}
