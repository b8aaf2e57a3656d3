/*
 * GLSurfaceView renderer that draws one image through an older filter. The filter is initialised
 * on surface creation and sized on surface change. On every frame the renderer runs the queued GL
 * tasks, then draws. setImageBitmap queues a texture upload from any thread. The upload also drops
 * the filter's derived textures, so they are rebuilt from the new image on the next draw.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.meltavex.filter.gpuimage.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one image through an older filter (GPUImageFilterOld) on the GL thread of the surface it
 * renders to.
 */
public class GPUImageRendererOld implements GLSurfaceView.Renderer {

    public static final float[] CUBE = TextureRotationUtil.CUBE;

    private final Context context;
    private final GPUImageFilterOld filter;
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    /**
     * Tasks queued from other threads and drained on the GL thread. Every access holds its lock.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private int imageTexture = OpenGlUtils.NO_TEXTURE;
    /**
     * Null until the first draw after an upload. It is filled from filter.loadTextures and cleared
     * whenever the image changes.
     */
    private int[] filterTextures;

    public GPUImageRendererOld(Context context, GPUImageFilterOld filter) {
        this.context = context;
        this.filter = filter;
        // GL reads vertex data from direct buffers in native byte order; 4 bytes per float.
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        float[] coords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        textureBuffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(coords).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        // Runs before onSurfaceChanged, so the filter has its program before it is told the output
        // size.
        filter.init();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        // Until the queued upload has run there is nothing to draw, so the frame stays cleared to
        // opaque black.
        if (imageTexture == OpenGlUtils.NO_TEXTURE) {
            return;
        }
        if (filterTextures == null) {
            // Built lazily here because it needs the uploaded texture and must run on the GL
            // thread.
            filterTextures = filter.loadTextures(imageTexture, context);
        }
        filter.onDraw(filterTextures, cubeBuffer, textureBuffer);
    }

    /**
     * Uploads the image at the next frame.
     */
    public void setImageBitmap(final Bitmap bitmap) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(new Runnable() {
                @Override
                public void run() {
                    // Frees the previous image's texture before uploading, so repeated calls don't
                    // pile up textures.
                    if (imageTexture != OpenGlUtils.NO_TEXTURE) {
                        GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
                    }
                    imageTexture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                    // Forces loadTextures to run again for the new image on the next frame.
                    filterTextures = null;
                }
            });
        }
    }

    /**
     * Frees the image texture and the filter; call on the GL thread.
     */
    public void destroy() {
        GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
        // Reset so a later frame skips drawing instead of using the deleted texture.
        imageTexture = OpenGlUtils.NO_TEXTURE;
        filter.destroy();
    }
}
