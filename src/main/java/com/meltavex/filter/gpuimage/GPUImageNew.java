/*
 * Holds the current filter and image and renders them into an off-screen pixel buffer of the
 * bitmap's size on each call. renderBitmap builds a Renderer for the filter and bitmap and lets
 * PixelBuffer drive it and read back the result. It then deletes the texture, destroys the filter
 * and releases the buffer, in that order. Renderer initialises the filter in onSurfaceCreated and
 * gives it the output size in onSurfaceChanged; a group filter needs both before it draws.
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

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Applies a filter (GPUImageFilterNew, such as a GPUImageFilterGroupNewBlend chain) to a bitmap
 * off screen.
 */
public class GPUImageNew {

    private final Context context;
    /**
     * Starts as the pass-through filter, so rendering without a setFilter call copies the image.
     */
    private GPUImageFilterNew filter = new GPUImageFilterNew();
    private Bitmap image;

    public GPUImageNew(Context context) {
        this.context = context;
    }

    public void setFilter(GPUImageFilterNew filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    /**
     * Goes back to the plain pass-through filter.
     */
    public void reset() {
        filter = new GPUImageFilterNew();
    }

    /**
     * Draws the bitmap through the filter in a pixel buffer of its size and returns the result,
     * or null when nothing could be drawn. Runs on the calling thread; the filter is destroyed
     * afterwards.
     */
    public Bitmap renderBitmap(Bitmap bitmap) {
        Renderer renderer = new Renderer(filter, bitmap);
        PixelBuffer buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        buffer.setRenderer(renderer);
        Bitmap result = buffer.renderBitmap();
        // Freeing follows the read-back: the renderer's texture and filter go before the buffer is
        // released.
        renderer.destroy();
        buffer.release();
        return result;
    }

    public Bitmap getFilteredBitmap() {
        // Returns null when no image has been set.
        return image == null ? null : renderBitmap(image);
    }

    private static class Renderer implements GLSurfaceView.Renderer {
        private final GPUImageFilterNew filter;
        private final Bitmap bitmap;
        private final FloatBuffer cubeBuffer;
        private final FloatBuffer textureBuffer;
        /**
         * Uploaded on the first frame and reused on later frames of the same Renderer.
         */
        private int imageTexture = OpenGlUtils.NO_TEXTURE;

        Renderer(GPUImageFilterNew filter, Bitmap bitmap) {
            this.filter = filter;
            this.bitmap = bitmap;
            float[] cube = TextureRotationUtil.CUBE;
            // Direct buffers in native byte order, as glVertexAttribPointer needs; position(0)
            // rewinds after each put.
            cubeBuffer = ByteBuffer.allocateDirect(cube.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            cubeBuffer.put(cube).position(0);
            float[] coords = TextureRotationUtil.TEXTURE_NO_ROTATION;
            textureBuffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureBuffer.put(coords).position(0);
        }

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            GLES20.glClearColor(0, 0, 0, 1);
            // Builds the filter's program here, on the thread that owns the GL context. init has
            // to come before onSurfaceChanged and onDrawFrame use the filter.
            filter.init();
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            // Lets group filters allocate framebuffers of the output size; until this runs, a
            // group draws nothing.
            filter.onOutputSizeChanged(width, height);
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            // The frame is cleared to opaque black before the filter draws.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (imageTexture == OpenGlUtils.NO_TEXTURE) {
                imageTexture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
            }
            filter.onDraw(imageTexture, cubeBuffer, textureBuffer);
        }

        void destroy() {
            GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
            // filter.destroy() deletes the filter's program and runs its onDestroy, which for
            // groups frees the framebuffers and inner filters.
            filter.destroy();
        }
    }
}
