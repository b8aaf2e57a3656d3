/*
 * Feeds five extra bitmaps, besides the base input, to a caller-given fragment shader as samplers
 * inputImageTexture2 to inputImageTexture6, each with its own coordinate attribute. onInit looks
 * up the locations, and setBitmaps uploads the bitmaps through runOnDraw. onDrawArraysPre binds
 * them to texture units 3 to 7 before each draw, and onDestroy deletes them. The texture fields
 * hold -1 until loaded and are reset to -1 on destroy, which is what allows setBitmaps to upload
 * again.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.util.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageSixInputFilter extends GPUImageFilterNewBlend {


    /**
     * Texture names of the five extra bitmaps; -1 means not loaded, and setBitmaps only loads a
     * slot that is still -1.
     */
    public int bitmapTexture1 = -1;
    public int bitmapTexture2 = -1;
    public int bitmapTexture3 = -1;
    public int bitmapTexture4 = -1;
    public int bitmapTexture5 = -1;
    /**
     * Filled in onInit; each sampler location later receives a texture unit index, not a texture
     * name.
     */
    public int textureCoordinate2Location;
    public int inputImageTexture2Location;
    public int textureCoordinate3Location;
    public int inputImageTexture3Location;
    public int textureCoordinate4Location;
    public int inputImageTexture4Location;
    public int textureCoordinate5Location;
    public int inputImageTexture5Location;
    public int textureCoordinate6Location;
    public int inputImageTexture6Location;

    /**
     * All five refer to the same direct buffer built in the constructor.
     */
    protected ByteBuffer textureBuffer2, textureBuffer3, textureBuffer4, textureBuffer5, textureBuffer6;

    /**
     * Builds a vertex shader that copies position and six coordinate pairs to varyings, so the
     * caller's fragment shader can declare textureCoordinate through textureCoordinate6.
     */
    public GPUImageSixInputFilter(String fragmentShader) {
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\nattribute vec4 inputTextureCoordinate4;\nattribute vec4 inputTextureCoordinate5;\nattribute vec4 inputTextureCoordinate6;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\nvarying vec2 textureCoordinate4;\nvarying vec2 textureCoordinate5;\nvarying vec2 textureCoordinate6;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n    textureCoordinate3 = inputTextureCoordinate3.xy;\n    textureCoordinate4 = inputTextureCoordinate4.xy;\n    textureCoordinate5 = inputTextureCoordinate5.xy;\n    textureCoordinate6 = inputTextureCoordinate6.xy;\n}",
                fragmentShader);
    }

    private GPUImageSixInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        // Full-frame coordinates with no rotation and no flips, used for every extra input.
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        // 32 bytes hold 8 floats, one x, y pair for each of four vertices, and native byte order
        // is what GL reads from a direct buffer.
        textureBuffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = textureBuffer2.asFloatBuffer();
        floatBuffer.put(textureCords);
        ((Buffer) floatBuffer).flip();
        // These are aliases, not copies, because the coordinates are the same for every input.
        textureBuffer3 = textureBuffer2;
        textureBuffer4 = textureBuffer2;
        textureBuffer5 = textureBuffer2;
        textureBuffer6 = textureBuffer2;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Each attribute is enabled here once and again on every draw; a name the shader does not
        // use yields location -1.
        textureCoordinate2Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(textureCoordinate2Location);
        textureCoordinate3Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        inputImageTexture3Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(textureCoordinate3Location);
        textureCoordinate4Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate4");
        inputImageTexture4Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture4");
        GLES20.glEnableVertexAttribArray(textureCoordinate4Location);
        textureCoordinate5Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate5");
        inputImageTexture5Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture5");
        GLES20.glEnableVertexAttribArray(textureCoordinate5Location);
        textureCoordinate6Location = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate6");
        inputImageTexture6Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture6");
        GLES20.glEnableVertexAttribArray(textureCoordinate6Location);
    }

    /**
     * The uploads go into a Runnable handed to runOnDraw instead of calling GL directly here. A
     * slot that already holds a texture is skipped, so new bitmaps replace old ones only after
     * onDestroy has reset the fields.
     */
    public final void setBitmaps(final Bitmap bitmap1, final Bitmap bitmap2, final Bitmap bitmap3, final Bitmap bitmap4, final Bitmap bitmap5) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (bitmapTexture1 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    bitmapTexture1 = OpenGlUtils.loadTexture(bitmap1, -1, true);
                }
                if (bitmapTexture2 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                    bitmapTexture2 = OpenGlUtils.loadTexture(bitmap2, -1, true);
                }
                if (bitmapTexture3 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                    bitmapTexture3 = OpenGlUtils.loadTexture(bitmap3, -1, true);
                }
                if (bitmapTexture4 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
                    bitmapTexture4 = OpenGlUtils.loadTexture(bitmap4, -1, true);
                }
                if (bitmapTexture5 == -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
                    bitmapTexture5 = OpenGlUtils.loadTexture(bitmap5, -1, true);
                }
            }
        });
    }

    /**
     * Sampler inputImageTexture2 reads bitmapTexture1 on unit 3, and each following sampler takes
     * the next bitmap on the next unit, up to inputImageTexture6 with bitmapTexture5 on unit 7.
     * The value passed to glUniform1i must equal the unit chosen by glActiveTexture.
     */
    @Override
    protected final void onDrawArraysPre() {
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
        GLES20.glEnableVertexAttribArray(textureCoordinate4Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture3);
        GLES20.glUniform1i(inputImageTexture4Location, 5);
        ((Buffer) textureBuffer4).position(0);
        GLES20.glVertexAttribPointer(textureCoordinate4Location, 2, GLES20.GL_FLOAT, false, 0, textureBuffer4);

        GLES20.glEnableVertexAttribArray(textureCoordinate5Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture4);
        GLES20.glUniform1i(inputImageTexture5Location, 6);
        ((Buffer) textureBuffer5).position(0);
        GLES20.glVertexAttribPointer(textureCoordinate5Location, 2, GLES20.GL_FLOAT, false, 0, textureBuffer5);

        GLES20.glEnableVertexAttribArray(textureCoordinate6Location);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture5);
        GLES20.glUniform1i(inputImageTexture6Location, 7);
        ((Buffer) textureBuffer6).position(0);
        GLES20.glVertexAttribPointer(textureCoordinate6Location, 2, GLES20.GL_FLOAT, false, 0, textureBuffer6);

    }

    /**
     * Deletes each texture and resets its field to -1 after the base cleanup, so a later
     * setBitmaps call loads fresh textures.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{
                bitmapTexture1
        }, 0);
        bitmapTexture1 = -1;
        GLES20.glDeleteTextures(1, new int[]{
                bitmapTexture2
        }, 0);
        bitmapTexture2 = -1;
        GLES20.glDeleteTextures(1, new int[]{
                bitmapTexture3
        }, 0);
        bitmapTexture3 = -1;
        GLES20.glDeleteTextures(1, new int[]{
                bitmapTexture4
        }, 0);
        bitmapTexture4 = -1;
        GLES20.glDeleteTextures(1, new int[]{
                bitmapTexture5
        }, 0);
        bitmapTexture5 = -1;
    }
}
