/*
 * Chains GPUImageFilterNewBlend stages. onInit initialises them all. onOutputSizeChanged frees old
 * framebuffers and gives every stage but the last an RGBA texture of the output size attached to
 * its own framebuffer, so it has to run before the first draw. onDraw hands each stage the
 * previous stage's texture, or its baseFilter's outputTexture, and draws off-screen with a
 * full-screen quad and untransformed texture coordinates. The last stage draws with the caller's
 * buffers into the framebuffer bound at that point, which is 0 after any earlier stage. onDestroy
 * frees the framebuffers, then destroys the stages.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Runs its stages in list order. Every stage but the last draws into its own framebuffer texture
 * (kept in the stage's outputTexture) with coordinates that keep the image's layout, and reads
 * the previous stage's output, or its baseFilter's output when it has one. The last stage draws
 * to the caller's target with the caller's buffers.
 */
public class GPUImageFilterGroupNewBlend extends GPUImageFilterNew {
    /**
     * Clip-space corners of a full-screen quad in triangle-strip order; STAGE_TEXTURE maps them to
     * texture corners with no rotation or flip.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] STAGE_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final List<GPUImageFilterNewBlend> filters;
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer stageTextureBuffer = floatBuffer(STAGE_TEXTURE);

    public GPUImageFilterGroupNewBlend(List<GPUImageFilterNewBlend> filters) {
        this.filters = filters;
    }

    public List<GPUImageFilterNewBlend> getFilters() {
        return filters;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // A direct, native-order buffer at 4 bytes per float, as GL reads vertex data from native
        // memory; position 0 makes reads start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilterNewBlend filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Freeing the previous set first keeps a resize from leaking textures and framebuffers.
        destroyFramebuffers();
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilterNewBlend filter = filters.get(i);
            filter.onOutputSizeChanged(width, height);
            // The last stage gets the size but no framebuffer, since it draws to the caller's
            // target.
            if (i == filters.size() - 1) {
                break;
            }
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            filter.frameBuffer = ids[0];
            GLES20.glGenTextures(1, ids, 0);
            filter.outputTexture = ids[0];
            filter.textureId = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.outputTexture);
            // Null data allocates storage without uploading pixels; clamp-to-edge with no mipmaps
            // keeps a non-power-of-two texture usable under OpenGL ES 2.0.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filter.frameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, filter.outputTexture, 0);
            // Unbinding stops later GL calls from touching this stage's texture or framebuffer.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!isInitialized) {
            return;
        }
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilterNewBlend filter = filters.get(i);
            // With stages A, B and C and C.baseFilter set to A, C reads A's output instead of B's;
            // an earlier stage's texture already holds this frame's result.
            int source = filter.baseFilter != null ? filter.baseFilter.outputTexture : input;
            if (i == filters.size() - 1) {
                filter.onDraw(source, cubeBuffer, textureBuffer);
                break;
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, filter.frameBuffer);
            // Clearing to transparent black removes the previous frame where the stage draws
            // nothing.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filter.onDraw(source, this.cubeBuffer, stageTextureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // input advances even when this stage read from its baseFilter.
            input = filter.outputTexture;
        }
    }

    private void destroyFramebuffers() {
        for (GPUImageFilterNewBlend filter : filters) {
            // NO_TEXTURE marks a stage without a framebuffer, such as the last; resetting it makes
            // repeat calls skip the stage.
            if (filter.frameBuffer != OpenGlUtils.NO_TEXTURE) {
                GLES20.glDeleteFramebuffers(1, new int[]{filter.frameBuffer}, 0);
                GLES20.glDeleteTextures(1, new int[]{filter.outputTexture}, 0);
                filter.frameBuffer = OpenGlUtils.NO_TEXTURE;
                filter.outputTexture = OpenGlUtils.NO_TEXTURE;
                filter.textureId = OpenGlUtils.NO_TEXTURE;
            }
        }
    }

    @Override
    public void onDestroy() {
        destroyFramebuffers();
        for (GPUImageFilterNewBlend filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }
}
