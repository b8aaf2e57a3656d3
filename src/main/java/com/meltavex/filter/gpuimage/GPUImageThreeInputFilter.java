/*
 * Base for filters that read two extra bitmaps besides the main input. The constructor supplies a
 * vertex shader passing three coordinate sets, and builds one coordinate buffer shared by both
 * extra inputs. onInit finds the attribute and sampler locations. setBitmaps queues the uploads to
 * units 3 and 4. onDrawArraysPre binds both textures and coordinate arrays before each draw, and
 * onDestroy frees the textures and resets both slots.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.util.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Base filter that samples two bitmaps beside the main input, as inputImageTexture2 and 3 (texture
 * units 3 and 4), each with its own coordinate attribute.
 */
public class GPUImageThreeInputFilter extends GPUImageFilterNewBlend {
    /**
     * -1 means no texture yet; setBitmaps only uploads into a slot that still holds -1.
     */
    public int bitmapTexture1 = -1;
    public int bitmapTexture2 = -1;
    /**
     * Public, so subclasses and callers can read the locations after onInit.
     */
    public int textureCoordinate2Location;
    public int inputImageTexture2Location;
    public int textureCoordinate3Location;
    public int inputImageTexture3Location;
    /** Both names refer to the one buffer built in the constructor. */
    protected ByteBuffer textureBuffer2, textureBuffer3;

    public GPUImageThreeInputFilter(String fragmentShader) {
        super("attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + "attribute vec4 inputTextureCoordinate2;\n"
                + "attribute vec4 inputTextureCoordinate3;\n"
                + "varying vec2 textureCoordinate;\n"
                + "varying vec2 textureCoordinate2;\n"
                + "varying vec2 textureCoordinate3;\n"
                + "void main()\n"
                + "{\n"
                + "    gl_Position = position;\n"
                + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
                + "    textureCoordinate3 = inputTextureCoordinate3.xy;\n"
                + "}", fragmentShader);
        // Normal rotation, no flip, for both extra inputs, so they line up with each other.
        float[] coords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        // 32 bytes hold 8 floats, the x,y texture coordinates of the four quad vertices.
        textureBuffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        // Writes through a float view, so the byte buffer's position stays 0. Draws reset it
        // anyway.
        textureBuffer2.asFloatBuffer().put(coords);
        textureBuffer3 = textureBuffer2;
    }

    @Override
    public void onInit() {
        super.onInit();
        textureCoordinate2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        // The locations are only valid after super.onInit has linked the program, so these lookups
        // come after it.
        GLES20.glEnableVertexAttribArray(textureCoordinate2Location);
        textureCoordinate3Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        inputImageTexture3Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(textureCoordinate3Location);
    }

    /**
     * Uploads the bitmaps at the next draw, each once: a slot keeps its texture until onDestroy.
     */
    public final void setBitmaps(final Bitmap bitmap1, final Bitmap bitmap2) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // A second call to setBitmaps doesn't replace a bitmap already uploaded; only
                // onDestroy frees the slot.
                if (bitmapTexture1 == -1) {
                    // The unit is made active before loading so the new texture is bound on unit
                    // 3, away from the main input.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    bitmapTexture1 = OpenGlUtils.loadTexture(bitmap1, -1, true);
                }
                if (bitmapTexture2 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    bitmapTexture2 = OpenGlUtils.loadTexture(bitmap2, -1, true);
                }
            }
        });
    }

    @Override
    protected void onDrawArraysPre() {
        // Re-enabled on every draw, since the base class or other filters may have changed
        // attribute state since onInit.
        GLES20.glEnableVertexAttribArray(textureCoordinate2Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture1);
        // The sampler reads unit 3, matching the unit the texture was bound on above.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both slots are reset afterwards, so a later setBitmaps uploads fresh textures.
        GLES20.glDeleteTextures(2, new int[]{bitmapTexture1, bitmapTexture2}, 0);
        bitmapTexture1 = -1;
        bitmapTexture2 = -1;
    }
}
