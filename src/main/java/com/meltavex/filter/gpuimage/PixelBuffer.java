/*
 * Renders a GLSurfaceView.Renderer offscreen and returns the result as a Bitmap. The constructor
 * creates an EGL display, an 8-bit RGBA OpenGL ES 2 config, a context and a pbuffer surface of the
 * given size. It makes them current on the calling thread and records that thread's name.
 * setRenderer then sends the surface-created and surface-changed callbacks, renderBitmap draws a
 * frame and reads it back, and release tears the EGL objects down.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class PixelBuffer {

    int width;
    int height;
    EGL10 egl;
    EGLDisplay eglDisplay;
    EGLConfig eglConfig;
    EGLConfig[] eglConfigs;
    EGLSurface eglSurface;
    GLSurfaceView.Renderer renderer;
    EGLContext eglContext;
    GL10 gl;
    Bitmap bitmap;
    Bitmap cachedBitmap = null;
    String threadName;
    IntBuffer buffer = null;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;

        int[] version = new int[2];
        int[] attribList = {EGL10.EGL_WIDTH, this.width, EGL10.EGL_HEIGHT, this.height, EGL10.EGL_NONE };
        this.egl = (EGL10)EGLContext.getEGL();
        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        this.egl.eglInitialize(this.eglDisplay, version);
        int[] configAttribs = { EGL10.EGL_DEPTH_SIZE, 0,
        		EGL10.EGL_STENCIL_SIZE, 0,
        		EGL10.EGL_RED_SIZE, 8,
        		EGL10.EGL_GREEN_SIZE, 8,
        		EGL10.EGL_BLUE_SIZE, 8,
        		EGL10.EGL_ALPHA_SIZE, 8,
        		EGL10.EGL_RENDERABLE_TYPE,
        		EGL14.EGL_OPENGL_ES2_BIT,
        		EGL10.EGL_NONE };
        int[] numConfigs = new int[1];
        // The first call passes a null array only to learn how many configs match. The second call
        // fills an array of that size.
        this.egl.eglChooseConfig(this.eglDisplay, configAttribs, null, 0, numConfigs);
        int configSize = numConfigs[0];
        this.eglConfigs = new EGLConfig[configSize];
        this.egl.eglChooseConfig(this.eglDisplay, configAttribs, this.eglConfigs, configSize, numConfigs);
        // If no config matches, the array is empty and this index throws.
        this.eglConfig = this.eglConfigs[0];
        int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
        this.eglContext = this.egl.eglCreateContext(this.eglDisplay, this.eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
        this.eglSurface = this.egl.eglCreatePbufferSurface(this.eglDisplay, this.eglConfig, attribList);
        this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
        this.gl = (GL10) eglContext.getGL();
        // The context is current only on this thread, so setRenderer and renderBitmap compare the
        // current thread's name against this one before touching GL.
        this.threadName = Thread.currentThread().getName();
    }

    private void readPixels() {
        IntBuffer colorBuffer = IntBuffer.allocate(width*height);
        IntBuffer nativeBuffer = IntBuffer.allocate(width*height);
        // GL returns RGBA bytes with row 0 at the bottom of the image.
        gl.glReadPixels(0, 0, this.width, this.height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, colorBuffer);
        int tempint;
        for(int y=0; y<height; y++) {
            for(int x=0; x<width; x++) {
                tempint = colorBuffer.get(y * width + x);
                // flip vertically: GL rows start at the bottom
                nativeBuffer.put((height - y - 1) * width + x, tempint);
            }
        }
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bytes are copied as they are, with no channel conversion, into a freshly allocated
        // bitmap on every call.
        bitmap.copyPixelsFromBuffer(nativeBuffer);
    }


    public final Bitmap renderBitmap() {
        // Returns null when no renderer is set or when called from any thread other than the
        // constructing one.
        if(this.renderer==null){
            return null;
        }
        if(!Thread.currentThread().getName().equals(this.threadName))
        {
            return null;
        }

        renderer.onDrawFrame(this.gl);
        renderer.onDrawFrame(this.gl);
        this.readPixels();
        return this.bitmap;
    }

    public final void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // The renderer is stored even from another thread, but its setup callbacks then never run.
        if(!Thread.currentThread().getName().equals(this.threadName))
        {
            return;
        }
        this.renderer.onSurfaceCreated(this.gl, this.eglConfig);
        this.renderer.onSurfaceChanged(this.gl, this.width, this.height);
    }

    /**
     * Requires a renderer to be set. The surface and context are unbound before they are
     * destroyed, and the display is terminated last.
     */
    public final void release() {
        renderer.onDrawFrame(this.gl);
        renderer.onDrawFrame(this.gl);
        this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
        this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
        this.egl.eglTerminate(this.eglDisplay);
        if(cachedBitmap!=null && !cachedBitmap.isRecycled())
        {
            cachedBitmap.recycle();
            cachedBitmap =null;
        }
    }
}
