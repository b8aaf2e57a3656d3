/*
 * Runs a list of child filters in order, each reading the previous one's result. Every child
 * except the last draws into its own framebuffer, whose texture is handed to the next child. The
 * last child draws with the caller's vertex and texture buffers into the framebuffer bound at that
 * point, which is the default one after any intermediate pass. onOutputSizeChanged must run before
 * onDraw draws anything, and onDestroy releases the framebuffers and destroys every child.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class GPUImageFilterGroupNew extends GPUImageFilterNew{
    /**
     * Index 0 receives the input texture. The list must hold at least one filter, because the size
     * - 1 array lengths throw NegativeArraySizeException when it is empty.
     */
    protected List<GPUImageFilterNew> filters;
    /**
     * Holds one framebuffer and one texture for each child except the last, at matching indices;
     * both arrays are null while released.
     */
    protected int[] framebuffers;
    protected int[] textures;

    /**
     * Full-screen quad and texture coordinates used for the intermediate passes in place of the
     * caller's buffers.
     */
    private FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.CUBE.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(TextureRotationUtil.CUBE);
    private FloatBuffer textureCoordBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(TextureRotationUtil.TEXTURE_NO_ROTATION);
    /**
     * Vertically flipped copy of the unrotated coordinates, which onDraw picks for the first pass.
     */
    private FloatBuffer flippedTextureCoordBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));
    /**
     * Nulls each array after deleting it, so onDraw skips drawing and a second call does nothing.
     */
    private void destroyFramebuffers() {
        int[] ids;
        if (this.textures != null) {
            ids = this.textures;
            GLES20.glDeleteTextures(ids.length, ids, 0);
            this.textures = null;
        }
        if (this.framebuffers != null) {
            ids = this.framebuffers;
            GLES20.glDeleteFramebuffers(ids.length, ids, 0);
            this.framebuffers = null;
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Children are initialized in list order after super.onInit.
        for (GPUImageFilterNew filter : filters) {
            filter.init();
        }
    }

    // every filter but the last renders into its own framebuffer texture
    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (this.framebuffers != null) {
            destroyFramebuffers();
        }

        // With one filter both arrays are empty, and only the last filter is resized below.
        this.framebuffers = new int[(this.filters.size() - 1)];
        this.textures = new int[(this.filters.size() - 1)];
        for (int index = 0; index < this.filters.size() - 1; index++) {
            GPUImageFilterNew filter = this.filters.get(index);
            filter.onOutputSizeChanged(width, height);
            GLES20.glGenFramebuffers(1, this.framebuffers, index);
            GLES20.glGenTextures(1, this.textures, index);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[index]);
            // Allocates width by height RGBA storage with no initial data; linear filtering and
            // edge clamping are set for the next pass's sampling.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[index]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textures[index], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unbinding leaves no texture and the default framebuffer bound once setup ends.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        this.filters.get(this.filters.size() - 1).onOutputSizeChanged(width, height);
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Queued tasks run even when the guard below skips drawing.
        runPendingOnDrawTasks();
        if (this.isInitialized && this.framebuffers != null && this.textures != null) {
            for (int index = 0; index < this.filters.size() - 1; index++) {
                GPUImageFilterNew filter = this.filters.get(index);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[index]);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                // with an even filter count the first pass uses the flipped coordinates
                FloatBuffer coordBuffer = index == 0 ? this.filters.size() % 2 == 0 ? this.flippedTextureCoordBuffer : this.textureCoordBuffer : this.textureCoordBuffer;
                filter.onDraw(textureId, this.vertexBuffer, coordBuffer);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // The next pass reads this texture. Example: with three filters the first pass
                // uses textureCoordBuffer, and with two filters it uses the flipped buffer.
                textureId = this.textures[index];
            }

            // Draws the last result with the caller's buffers; with one filter this draws the
            // input texture itself.
            this.filters.get(this.filters.size() - 1).onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }

    @Override
    public final void onDestroy() {
        // The group's textures and framebuffers are released first, then each child is destroyed,
        // then the base class.
        destroyFramebuffers();
        for (GPUImageFilterNew filter : this.filters) {
            filter.destroy();
        }
        super.onDestroy();
    }
}
