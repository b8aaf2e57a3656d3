/*
 * Turns four 256-entry curves into a 256x1 RGBA lookup texture and maps each colour channel
 * through it on the GPU, blended with the original by alpha. setLookup builds the bytes on the
 * calling thread, and uploadLookup queues the upload through runOnDraw so the GL work happens on
 * the draw thread. onInitialized pushes the stored alpha and the current lookup, and
 * onDrawArraysPre binds the texture to unit 3 on every draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Tone curves read from a Photoshop curves (.acv) stream: the composite curve and the red, green
 * and blue curves become one 256-entry lookup texture that each channel is mapped through. Curves
 * the stream leaves out stay straight.
 */
public class GPUImageToneCurveVer2Filter extends GPUImageFilterNewBlend {
    /**
     * Each channel value (0..1) is the x coordinate into the single-row lookup, and only the
     * matching channel of the texel is kept, so one texture carries three curves; the input alpha
     * passes through untouched.
     */
    public static final String TONE_CURVE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D toneCurveTexture;\n"
            + "uniform lowp float alpha;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float r = texture2D(toneCurveTexture, vec2(color.r, 0.5)).r;\n"
            + "    lowp float g = texture2D(toneCurveTexture, vec2(color.g, 0.5)).g;\n"
            + "    lowp float b = texture2D(toneCurveTexture, vec2(color.b, 0.5)).b;\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vec3(r, g, b), alpha), color.a);\n"
            + "}";
    private int toneCurveTextureLocation = -1;
    private int alphaLocation = -1;
    /**
     * Stays NO_TEXTURE until the first queued upload runs, which tells loadTexture to allocate a
     * texture instead of updating one in place.
     */
    private int toneCurveTexture = OpenGlUtils.NO_TEXTURE;
    private ByteBuffer lookup;
    private float alpha = 1.0f;

    public GPUImageToneCurveVer2Filter() {
        super(TONE_CURVE_FRAGMENT_SHADER);
        int[] straight = straightCurve();
        // Identity curves make the filter a no-op until loadCurve runs.
        setLookup(straight, straight, straight, straight);
    }

    @Override
    public void onInit() {
        super.onInit();
        toneCurveTextureLocation = GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture");
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(alphaLocation, alpha);
        uploadLookup();
    }

    /** Share of the curved colour in the output, 0..1. */
    protected void setCurveAlpha(float alpha) {
        this.alpha = alpha;
        setFloat(alphaLocation, alpha);
    }

    public void loadCurve(InputStream input) {
        int[][] curves = {straightCurve(), straightCurve(), straightCurve(), straightCurve()};
        try {
            DataInputStream data = new DataInputStream(input);
            // The first short is read and ignored; after it come the curve count and, for each
            // curve, a point count followed by point pairs with y read before x.
            data.readShort();
            int count = data.readShort();
            for (int c = 0; c < count; c++) {
                int pointCount = data.readShort();
                float[] xs = new float[pointCount];
                float[] ys = new float[pointCount];
                for (int p = 0; p < pointCount; p++) {
                    ys[p] = data.readShort();
                    xs[p] = data.readShort();
                }
                // Curves past the fourth are still read so the stream stays aligned, but are
                // dropped; indices 0..3 are composite, red, green and blue, the order setLookup
                // takes them in.
                if (c < curves.length) {
                    curves[c] = splineCurve(xs, ys);
                }
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setLookup(curves[0], curves[1], curves[2], curves[3]);
        uploadLookup();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toneCurveTexture);
        GLES20.glUniform1i(toneCurveTextureLocation, 3);
    }

    @Override
    public void deleteTextures() {
        super.deleteTextures();
        GLES20.glDeleteTextures(1, new int[]{toneCurveTexture}, 0);
        // Resetting the id makes the next queued upload create a new texture rather than update
        // the deleted one.
        toneCurveTexture = OpenGlUtils.NO_TEXTURE;
    }

    private void setLookup(int[] composite, int[] red, int[] green, int[] blue) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(256 * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < 256; i++) {
            // The channel curve is applied first and the composite on top: if red[100] is 120 and
            // composite[120] is 130, entry 100 holds 130 in its red byte.
            buffer.put((byte) composite[red[i]]);
            buffer.put((byte) composite[green[i]]);
            buffer.put((byte) composite[blue[i]]);
            buffer.put((byte) 255);
        }
        buffer.position(0);
        lookup = buffer;
    }

    private void uploadLookup() {
        // Captured now so that a later setLookup cannot change what this queued upload sends.
        final ByteBuffer buffer = lookup;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                toneCurveTexture = OpenGlUtils.loadTexture(buffer, 256, 1, toneCurveTexture);
            }
        });
    }

    private static int[] straightCurve() {
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) {
            curve[i] = i;
        }
        return curve;
    }

    /**
     * Natural cubic spline through the points (x ascending, 0..255), sampled at 0..255 and clamped;
     * outside the first and last point the curve stays flat.
     */
    static int[] splineCurve(float[] xs, float[] ys) {
        int n = xs.length;
        if (n < 2) {
            return straightCurve();
        }
        double[] second = new double[n];
        double[] u = new double[n];
        // Forward sweep of the tridiagonal system for the second derivatives; second[0] and u[0]
        // stay 0, which is the natural-spline end condition.
        for (int i = 1; i < n - 1; i++) {
            double sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * second[i - 1] + 2.0;
            second[i] = (sig - 1.0) / p;
            double d = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6.0 * d / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        second[n - 1] = 0;
        for (int i = n - 2; i >= 0; i--) {
            second[i] = second[i] * second[i + 1] + u[i];
        }
        int[] curve = new int[256];
        int segment = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                // segment only ever moves forward because x rises, which needs xs in ascending
                // order.
                while (x > xs[segment + 1]) {
                    segment++;
                }
                double h = xs[segment + 1] - xs[segment];
                double a = (xs[segment + 1] - x) / h;
                double b = (x - xs[segment]) / h;
                y = a * ys[segment] + b * ys[segment + 1]
                        + ((a * a * a - a) * second[segment] + (b * b * b - b) * second[segment + 1]) * h * h / 6.0;
            }
            // Rounded and clamped to 0..255. With the two points (0,0) and (255,255) all second
            // derivatives are 0, so x = 128 gives a = 127/255, b = 128/255 and y = 128.
            curve[x] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return curve;
    }
}
