/*
 * Chains filters. onInit initialises every added filter. onOutputSizeChanged sizes them and
 * allocates one framebuffer and texture for every pass but the last. onDraw feeds each pass's
 * output texture to the next. With three filters there are two framebuffers: pass 0 reads the
 * input into texture 0, pass 1 reads texture 0 into texture 1, and pass 2 reads texture 1 and
 * draws to the target. Filters must be added before init and before the output size is set.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the added passes in order; every pass but the last draws into a framebuffer texture that
 * the next pass reads. The last pass draws to the caller's target with the caller's buffers.
 */
public class GPUImageTiltshiftFilterGroup extends GPUImageFilterNew {
    /**
     * Full-screen quad used for the intermediate passes, paired with STAGE_TEXTURE, which maps the
     * whole texture onto it unflipped.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] STAGE_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Filters are run in list order. Ones added after onInit are neither initialised nor sized by
     * this group until the next onInit or onOutputSizeChanged.
     */
    protected List<GPUImageFilterNew> filters = new ArrayList<GPUImageFilterNew>();
    private int[] frameBuffers;
    private int[] frameTextures;
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer stageTextureBuffer;

    /** The argument only tells this constructor apart; it is not read. */
    public GPUImageTiltshiftFilterGroup(byte unused) {
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        stageTextureBuffer = ByteBuffer.allocateDirect(STAGE_TEXTURE.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        stageTextureBuffer.put(STAGE_TEXTURE).position(0);
    }

    public void addFilter(GPUImageFilterNew filter) {
        filters.add(filter);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Children are initialised after the group's own program, in the order they were added.
        for (GPUImageFilterNew filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Frees the previous size's framebuffers first, so resizing doesn't leak them.
        destroyFramebuffers();
        // At least one filter is needed: with none, count is -1 and the array allocation throws.
        // With exactly one, no framebuffers are made.
        int count = filters.size() - 1;
        frameBuffers = new int[count];
        frameTextures = new int[count];
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).onOutputSizeChanged(width, height);
            // The last filter is sized but gets no framebuffer, because it draws to the caller's
            // target.
            if (i == count) {
                break;
            }
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[i]);
            // A null pixel pointer allocates empty RGBA storage of the output size for the pass to
            // render into.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            // Clamping keeps the next pass's edge samples from wrapping to the opposite side.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unbinds, so the GL state after setup is the default texture and framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Runs queued tasks even when nothing is drawn, so queued work isn't held back.
        runPendingOnDrawTasks();
        // frameBuffers stays null until onOutputSizeChanged has run, so nothing is drawn before
        // the size is known.
        if (!isInitialized || frameBuffers == null) {
            return;
        }
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilterNew filter = filters.get(i);
            if (i == filters.size() - 1) {
                // The last pass uses the caller's buffers. After any intermediate pass,
                // framebuffer 0 is bound, so that is where it draws.
                filter.onDraw(input, cubeBuffer, textureBuffer);
                break;
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            // Each intermediate target is cleared to transparent black, so no earlier frame shows
            // through.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Intermediate passes use the group's own quad and unflipped coordinates, not the
            // caller's.
            filter.onDraw(input, this.cubeBuffer, stageTextureBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // This pass's output texture becomes the next pass's input.
            input = frameTextures[i];
        }
    }

    private void destroyFramebuffers() {
        // Null before the first sizing and after destruction, so calling this twice is harmless.
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
            frameBuffers = null;
            frameTextures = null;
        }
    }

    @Override
    public void onDestroy() {
        // The group's framebuffers are freed before its children, and the group's own resources
        // are released last.
        destroyFramebuffers();
        for (GPUImageFilterNew filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }
}
