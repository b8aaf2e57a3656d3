/*
 * Chains a list of old-pipeline filters so that each one reads the previous one's output.
 * onOutputSizeChanged must run after init and before any drawing. It creates one framebuffer with
 * a colour texture of the output size for every filter but the last, and it clears the cached
 * texture sets. onDraw then walks the list in order: intermediate stages draw with a fixed
 * full-screen quad, and only the last filter gets the caller's buffers. onDestroy frees the
 * framebuffers before destroying each filter.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Runs old-pipeline filters in list order; each but the last draws into a framebuffer texture that
 * the next one reads as its image. Each filter's texture set is loaded once, on its first draw.
 */
public class GPUImageFilterGroupOld extends GPUImageFilterOld {
    /**
     * Texture coordinates for the intermediate stages, in triangle-strip order and matching
     * STAGE_CUBE vertex by vertex. Texture corner (0,0) lands on vertex (-1,-1), so each stage
     * maps its input onto the framebuffer without rotation or mirroring.
     */
    private static final float[] STAGE_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Full-screen quad in clip space, two floats per vertex, drawn as a four-vertex strip by
     * GPUImageFilterNew.onDraw.
     */
    private static final float[] STAGE_CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final List<GPUImageFilterOld> filters;
    /**
     * Texture set per filter, at the same index as in filters. Null means the set must be fetched
     * through loadTextures on the next draw.
     */
    private final int[][] filterTextures;
    private final FloatBuffer stageTextureBuffer;
    private final FloatBuffer stageCubeBuffer;
    /**
     * One framebuffer and one colour texture per non-final filter. Both are null until the first
     * onOutputSizeChanged and again after destroyFramebuffers.
     */
    private int[] frameBuffers;
    private int[] frameTextures;
    /**
     * Set by loadTextures and handed to each inner filter's loadTextures, so those filters can
     * load their resources.
     */
    private Context context;

    /**
     * The list is kept, not copied, and its size fixes the length of filterTextures, so it must
     * not change size afterwards.
     */
    public GPUImageFilterGroupOld(List<GPUImageFilterOld> filters) {
        this.filters = filters;
        this.filterTextures = new int[filters.size()][];
        stageTextureBuffer = ByteBuffer.allocateDirect(STAGE_TEXTURE.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // position(0) rewinds after the put, so GL reads from the first float.
        stageTextureBuffer.put(STAGE_TEXTURE).position(0);
        stageCubeBuffer = ByteBuffer.allocateDirect(STAGE_CUBE.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        stageCubeBuffer.put(STAGE_CUBE).position(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilterOld filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The old framebuffers and textures are deleted before new ones of the new size are made.
        destroyFramebuffers();
        // The list must hold at least one filter: with none, count is -1 and the array allocation
        // throws. Example: three filters give count 2, so two framebuffers.
        int count = filters.size() - 1;
        frameBuffers = new int[count];
        frameTextures = new int[count];
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).onOutputSizeChanged(width, height);
            // Dropping the cached set makes the next onDraw call loadTextures again, with the new
            // frame texture as input.
            filterTextures[i] = null;
            // The last filter gets its size and a cleared cache but no framebuffer, because it
            // draws into whatever framebuffer is bound when it runs.
            if (i == count) {
                break;
            }
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[i]);
            // Allocates an empty RGBA texture of the output size (null pixel data) for the stage
            // to render into; linear filtering and edge clamping follow.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Attaches the texture as colour attachment 0, so drawing with this framebuffer bound
            // writes into frameTextures[i].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
            // Unbinds both, so setup leaves the default texture and framebuffer bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Records the context for the inner filters, which load their own sets in onDraw. Only the
     * image is returned, since the group binds no extra textures itself.
     */
    @Override
    public int[] loadTextures(int imageId, Context context) {
        this.context = context;
        return new int[]{imageId};
    }

    /**
     * Overrides the array form, so the group's own program never draws here; the inner filters do
     * all the drawing.
     */
    @Override
    public void onDraw(int[] textures, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // Nothing is drawn before init, or before the first onOutputSizeChanged has made the
        // framebuffers.
        if (!isInitialized || frameBuffers == null) {
            return;
        }
        // input tracks the texture the current filter reads, and only slot 0 of the caller's array
        // is used. With three filters, filter 0 reads textures[0] into frameTextures[0], filter 1
        // reads that into frameTextures[1], and filter 2 reads frameTextures[1].
        int input = textures[0];
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilterOld filter = filters.get(i);
            // A set is fetched once per size change; the set built from that input is reused on
            // later draws.
            if (filterTextures[i] == null) {
                filterTextures[i] = filter.loadTextures(input, context);
            }
            // The last filter draws with the caller's cube and texture buffers into the currently
            // bound framebuffer, and the loop ends.
            if (i == filters.size() - 1) {
                filter.onDraw(filterTextures[i], cubeBuffer, textureBuffer);
                break;
            }
            // Clears to transparent black, so each stage starts from an empty target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Intermediate stages use the fixed stage quad, so the caller's coordinates are
            // applied only once, by the final stage.
            filter.onDraw(filterTextures[i], stageCubeBuffer, stageTextureBuffer);
            // Rebinding 0 means the last filter draws into the default framebuffer once any stage
            // has run.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The next filter reads what this stage just rendered.
            input = frameTextures[i];
        }
    }

    /**
     * Does nothing when no framebuffers exist. Nulling both arrays means a repeat call deletes
     * nothing twice, and onDraw stops drawing.
     */
    private void destroyFramebuffers() {
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
            frameBuffers = null;
            frameTextures = null;
        }
    }

    /**
     * Frees the group's framebuffers, then destroys each inner filter, then lets the base class
     * finish. destroy() has already deleted the group's own program before this runs.
     */
    @Override
    public void onDestroy() {
        destroyFramebuffers();
        for (GPUImageFilterOld filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }
}
