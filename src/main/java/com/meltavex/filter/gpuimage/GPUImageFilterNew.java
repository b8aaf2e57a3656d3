/*
 * Holds one compiled program, its attribute and uniform locations, and a queue of Runnables that
 * make GL calls at draw time. init() builds the program through onInit, marks it ready, then calls
 * onInitialized, where subclasses queue their starting uniform values. onOutputSizeChanged records
 * the target size. onDraw makes the program current, drains the queue, binds the quad and the
 * input texture, and draws, with onPreDraw and onDrawArraysPre as subclass hooks. destroy()
 * deletes the program and then calls onDestroy.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base filter of the new pipeline: one shader program that draws the input texture over the
 * full-screen quad. Without shaders of its own it passes the image through unchanged. Uniform
 * setters queue their GL call for the next draw, so they may be called from any thread.
 */
public class GPUImageFilterNew {
    /**
     * Passes the vertex position through unchanged and hands the xy of the texture coordinate to
     * the fragment shader.
     */
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * Guarded by its own lock; filled from any thread and emptied on the GL thread inside onDraw.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    private final String vertexShader;
    private final String fragmentShader;
    /**
     * 0 until onInit builds the program.
     */
    protected int programId;
    protected int attribPosition;
    protected int attribTextureCoordinate;
    protected int uniformTexture;
    protected int outputWidth;
    protected int outputHeight;
    /**
     * Set to true only by init(), after onInit, and cleared by destroy(). onDraw draws nothing
     * while it is false.
     */
    protected boolean isInitialized;

    public GPUImageFilterNew() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilterNew(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Final so the order cannot change: isInitialized becomes true only after onInit has found the
     * locations, and onInitialized can then queue uniforms that use them.
     */
    public final void init() {
        onInit();
        isInitialized = true;
        onInitialized();
    }

    public void onInit() {
        // The attribute and uniform names looked up below must match the shader source; GL returns
        // -1 for a name the program lacks.
        programId = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(programId, "position");
        attribTextureCoordinate = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        uniformTexture = GLES20.glGetUniformLocation(programId, "inputImageTexture");
    }

    public void onInitialized() {
    }

    public final void destroy() {
        isInitialized = false;
        // isInitialized is cleared before the program goes, so a later onDraw returns before
        // drawing.
        GLES20.glDeleteProgram(programId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * Needs a current GL context. cubeBuffer and textureBuffer each need eight floats: two per
     * vertex of the four-vertex strip.
     */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is made current before the queued tasks run, because glUniform calls act on
        // the current program.
        GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if (!isInitialized) {
            return;
        }
        onPreDraw();
        // Rewinding makes GL read from the first vertex, whatever position the caller left.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        // With NO_TEXTURE, nothing is bound and the sampler uniform is not set.
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        // The hook runs after the main texture and attributes are bound and just before the draw,
        // so the textures it binds sit beside unit 0.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disables the arrays and unbinds the texture, so the next filter's draw starts without
        // this one's inputs.
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Runs after the queued tasks, before the attributes are set. */
    protected void onPreDraw() {
    }

    /** Runs just before the quad is drawn, to bind extra inputs. */
    protected void onDrawArraysPre() {
    }

    /**
     * Runs tasks in the order they were queued. The lock is held while they run, so another thread
     * queueing meanwhile waits until the queue is empty.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * Appends to the queue; the GL call inside runs at the next onDraw, not now.
     */
    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    public int getProgram() {
        return programId;
    }

    /**
     * The location and value are captured now. The uniform is set on the next draw, with this
     * filter's program current.
     */
    protected void setInteger(final int location, final int intValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * With a count of 1, glUniform2fv reads only the first two floats of the array.
     */
    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * The array length is the uniform count, so a float[3] fills three elements of a float array
     * uniform.
     */
    protected void setFloatArray(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    /**
     * x and y are copied into a new array at call time, so changing the PointF afterwards does not
     * change the queued value.
     */
    protected void setPoint(final int location, final PointF point) {
        setFloatVec2(location, new float[]{point.x, point.y});
    }
}
