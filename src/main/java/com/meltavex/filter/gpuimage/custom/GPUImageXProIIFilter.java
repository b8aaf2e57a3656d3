/*
 * Applies a radial vignette and then a colour lookup, the reverse of the Walden filter's order, in
 * a shader that samples three textures. loadTextures returns the caller's image id plus two
 * textures decoded from drawables, the xpromap strip and the vignette map. onInit finds the two
 * extra sampler locations and sets the flag that lets onDraw proceed. onDraw then binds the
 * entries to units 0, 1 and 2 and draws a four-vertex strip.
 */
package com.meltavex.filter.gpuimage.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilterOld;
import com.meltavex.filter.gpuimage.OpenGlUtils;
import com.meltavex.filter.gpuimage.R;

import java.nio.FloatBuffer;

public class GPUImageXProIIFilter extends GPUImageFilterOld {

    /**
     * Sampler locations for the lookup and vignette textures, valid only after onInit.
     */
    private int texture2Location;
    private int texture3Location;
    /**
     * Written only by onInit; while false, onDraw stops right after running pending tasks.
     */
    private boolean initialized;
    /**
     * Cached decoded bitmaps, reused unless null or recycled.
     */
    private Bitmap lookupBitmap;
    private Bitmap vignetteBitmap;

    public GPUImageXProIIFilter() {
        // The vignette runs first here. The squared centre distance d (0 at the centre, 2 at the
        // corners in -1..1 space) is the x coordinate and each channel is the y. Each vignetted
        // channel then picks its value from the lookup strip row at y 0.16666, 0.5 or 0.83333.
        super("precision lowp float;" +

                "varying highp vec2 textureCoordinate;" +

                "uniform sampler2D inputImageTexture;" +
                // lookup texture
                "uniform sampler2D inputImageTexture2;" +
                // vignette texture
                " uniform sampler2D inputImageTexture3;" +

                "void main()" +
                "{" +
                "\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;" +
                "\tvec2 tc = (2.0 * textureCoordinate) - 1.0;" +
                "\tfloat d = dot(tc, tc);" +

                "\tvec2 lookup = vec2(d, texel.r);" +
                "\ttexel.r = texture2D(inputImageTexture3, lookup).r;" +
                "\tlookup.y = texel.g;" +
                "\ttexel.g = texture2D(inputImageTexture3, lookup).g;" +
                "\tlookup.y = texel.b;" +
                "\ttexel.b\t= texture2D(inputImageTexture3, lookup).b;" +

                "\tvec2 red = vec2(texel.r, 0.16666);" +
                "\tvec2 green = vec2(texel.g, 0.5);" +
                "\tvec2 blue = vec2(texel.b, .83333);" +
                "\ttexel.r = texture2D(inputImageTexture2, red).r;" +
                "\ttexel.g = texture2D(inputImageTexture2, green).g;" +
                "\ttexel.b = texture2D(inputImageTexture2, blue).b;" +

                "\tgl_FragColor = vec4(texel, 1.0);" +
                "}");
    }

    @Override
    public final void onInit() {
        super.onInit();

        texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
        initialized = true;
    }

    @Override
    public final void onDraw(int[] textures, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(programId);
        // Queued tasks run even when initialization has not happened, because this call comes
        // before the flag check.
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false,
                0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);

        //image
        if (textures[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glUniform1i(uniformTexture, 0);

        }
        //lut
        if (textures[1] != -1) {

            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
            GLES20.glUniform1i(texture2Location, 1);
        }
        //vig
        if (textures[2] != -1) {

            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);
            GLES20.glUniform1i(texture3Location, 2);
        }

        // The strip of four vertices covers the quad given by the position buffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Only the last active unit, GL_TEXTURE2 when the vignette entry was bound, is unbound
        // here.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public final int[] loadTextures(int imageId, Context mContext) {

        int[] textures = new int[3];
        GLES20.glGenTextures(textures.length, textures, 0);
        //image
        textures[0] = imageId;
        //lut
        if (lookupBitmap == null || lookupBitmap.isRecycled()) {
            // Decoding runs only when there is no usable cached bitmap. If loadTexture recycles
            // its bitmap, the isRecycled check makes the next call decode again.
            lookupBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.xpromap);
        }
        textures[1] = -1;
        textures[1] = OpenGlUtils.loadTexture(lookupBitmap, textures[1], true);
        //vignette mask
        if (vignetteBitmap == null || vignetteBitmap.isRecycled()) {
            vignetteBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vignettemap);
        }
        textures[2] = -1;
        // The slot is reset to -1 first, so loadTexture receives -1 as its existing-texture
        // argument.
        textures[2] = OpenGlUtils.loadTexture(vignetteBitmap, textures[2], true);
        return textures;

    }
}
