/*
 * Extends the single-input filter to five inputs. The vertex shader forwards five coordinate sets,
 * and onInit finds the four extra attributes and samplers. setBitmaps queues the upload of four
 * bitmaps to units 3 to 6, and every draw binds those textures and points all four extra
 * attributes at one shared coordinate buffer. The fragment shader passed in decides how the inputs
 * mix. onDestroy deletes the four textures and marks the slots empty again.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.util.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base filter that samples four bitmaps beside the main input, as inputImageTexture2 to 5 (texture
 * units 3 to 6), each with its own coordinate attribute.
 */
public class GPUImageFiveInputFilter extends GPUImageFilterNewBlend {
    /** -1 marks a slot with no texture yet. */
    public int[] bitmapTextures = {-1, -1, -1, -1};
    /**
     * Attribute locations of inputTextureCoordinate2 to 5, filled by onInit; index i serves input
     * i + 2.
     */
    private final int[] coordinateLocations = new int[4];
    /**
     * Uniform locations of inputImageTexture2 to 5, indexed the same way.
     */
    private final int[] samplerLocations = new int[4];
    /** One buffer shared by the four extra coordinate attributes. */
    protected ByteBuffer textureBuffer2;

    public GPUImageFiveInputFilter(String fragmentShader) {
        super("attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + "attribute vec4 inputTextureCoordinate2;\n"
                + "attribute vec4 inputTextureCoordinate3;\n"
                + "attribute vec4 inputTextureCoordinate4;\n"
                + "attribute vec4 inputTextureCoordinate5;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "varying vec2 textureCoordinate3;\n"
                + "varying vec2 textureCoordinate4;\n"
                + "varying vec2 textureCoordinate5;\n"
                + "void main()\n"
                + "{\n"
                + "    gl_Position = position;\n"
                + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
                + "    textureCoordinate3 = inputTextureCoordinate3.xy;\n"
                + "    textureCoordinate4 = inputTextureCoordinate4.xy;\n"
                + "    textureCoordinate5 = inputTextureCoordinate5.xy;\n"
                + "}", fragmentShader);
        float[] coords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        // 32 bytes hold eight floats, two per quad corner. The put goes through a float view, so
        // the ByteBuffer's own position stays 0.
        textureBuffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        textureBuffer2.asFloatBuffer().put(coords);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < 4; i++) {
            // Example: i = 0 looks up inputTextureCoordinate2 and inputImageTexture2.
            coordinateLocations[i] = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate" + (i + 2));
            samplerLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            GLES20.glEnableVertexAttribArray(coordinateLocations[i]);
        }
    }

    /**
     * Uploads the bitmaps at the next draw, each once: a slot keeps its texture until onDestroy.
     */
    public final void setBitmaps(final Bitmap bitmap1, final Bitmap bitmap2, final Bitmap bitmap3, final Bitmap bitmap4) {
        // The task holds the bitmaps until it runs at the next draw.
        final Bitmap[] bitmaps = {bitmap1, bitmap2, bitmap3, bitmap4};
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 4; i++) {
                    // A slot that already has a texture keeps it, and this call's bitmap for that
                    // slot is not used. A new bitmap loads only after onDestroy resets the slot to
                    // -1.
                    if (bitmapTextures[i] == -1) {
                        // Slot i uses texture unit 3 + i: slot 0 uses unit 3, up to slot 3 on unit
                        // 6.
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                        bitmapTextures[i] = OpenGlUtils.loadTexture(bitmaps[i], -1, true);
                    }
                }
            }
        });
    }

    @Override
    protected void onDrawArraysPre() {
        // Replaces the GPUImageFilterNewBlend hook without calling super, so bindSecondTexture and
        // bindTexturesAndAttributes do not run here.
        for (int i = 0; i < 4; i++) {
            GLES20.glEnableVertexAttribArray(coordinateLocations[i]);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTextures[i]);
            // The sampler value is the unit number: for slot 0, inputImageTexture2 reads unit 3.
            GLES20.glUniform1i(samplerLocations[i], 3 + i);
            ((Buffer) textureBuffer2).position(0);
            // The shared buffer is rewound for every slot and each attribute reads two floats per
            // vertex from its start, so all four extra inputs sample the same coordinates.
            GLES20.glVertexAttribPointer(coordinateLocations[i], 2, GLES20.GL_FLOAT, false, 0, textureBuffer2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes all four slots at once, then marks each one empty so setBitmaps will load again.
        GLES20.glDeleteTextures(4, bitmapTextures, 0);
        for (int i = 0; i < 4; i++) {
            bitmapTextures[i] = -1;
        }
    }
}
