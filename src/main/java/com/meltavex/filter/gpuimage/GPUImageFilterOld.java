/*
 * Lets one draw bind several textures. onDraw with an array stores the array and delegates to the
 * single-texture onDraw, whose onDrawArraysPre hook then binds the extra slots. Subclasses
 * override loadTextures to append textures, such as those made with loadResourceTexture.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Base filter of the old pipeline. The renderer first asks loadTextures for the texture set of a
 * draw (slot 0 is the image; filters with lookup maps add theirs), then passes that set to
 * onDraw.
 */
public class GPUImageFilterOld extends GPUImageFilterNew {
    /**
     * The last set passed to the array onDraw: null until the first such draw, and kept
     * afterwards.
     */
    private int[] drawTextures;

    public GPUImageFilterOld() {
        super();
    }

    public GPUImageFilterOld(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public GPUImageFilterOld(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Returns the textures that onDraw reads, slot 0 being the image.
     */
    public int[] loadTextures(int imageId, Context context) {
        // The base filter adds nothing beside the image.
        return new int[]{imageId};
    }

    /**
     * Draws slot 0 as the image; each further slot i is bound to texture unit i as
     * inputImageTexture(i+1).
     */
    public void onDraw(int[] textures, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Stored before delegating, because onDrawArraysPre reads it during this same draw.
        drawTextures = textures;
        onDraw(textures[0], cubeBuffer, textureBuffer);
    }

    @Override
    protected void onDrawArraysPre() {
        // Slot 0 is already on unit 0, so the loop starts at 1. Example: {img, lut} puts lut on
        // unit 1 and sets inputImageTexture2 to 1.
        super.onDrawArraysPre();
        for (int i = 1; drawTextures != null && i < drawTextures.length; i++) {
            // Slots holding NO_TEXTURE are skipped, leaving that unit and sampler as they were.
            if (drawTextures[i] != OpenGlUtils.NO_TEXTURE) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, drawTextures[i]);
                // The location is looked up on every draw. A program without that sampler gets -1,
                // which glUniform1i ignores.
                GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture" + (i + 1)), i);
            }
        }
    }

    /** Decodes a drawable and uploads it as a new texture. */
    protected static int loadResourceTexture(Context context, int resId) {
        return OpenGlUtils.loadTexture(BitmapFactory.decodeResource(context.getResources(), resId),
                OpenGlUtils.NO_TEXTURE, true);
    }
}
