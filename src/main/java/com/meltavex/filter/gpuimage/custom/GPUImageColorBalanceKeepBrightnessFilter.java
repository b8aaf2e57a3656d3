/*
 * Shifts colour by tone range and then restores the original luminance, all in one four-input
 * shader pass. The constructor turns the nine -100..100 settings into three vectors, onInit looks
 * up their uniforms and onInitialized sends them; setColorBalanceMaps supplies the three weight
 * maps.
 */
package com.meltavex.filter.gpuimage.custom;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFourInputFilter;

/**
 * Colour balance that keeps the brightness: the red, green and blue shifts for shadows, midtones
 * and highlights (-100..100 each) are weighted by the three maps read at the pixel's luminance
 * (shadows, midtones, highlights), added, and the luminance is then put back as it was.
 */
public class GPUImageColorBalanceKeepBrightnessFilter extends GPUImageFourInputFilter {
    private final float[] shadows;
    private final float[] midtones;
    private final float[] highlights;
    private int shadowsLocation = -1;
    private int midtonesLocation = -1;
    private int highlightsLocation = -1;

    public GPUImageColorBalanceKeepBrightnessFilter(int shadowRed, int shadowGreen, int shadowBlue,
            int midRed, int midGreen, int midBlue, int highlightRed, int highlightGreen, int highlightBlue) {
        // The keep-brightness step adds the same grey offset to every channel. Since the weights
        // add up to 1, a pixel of luminance 0.4 whose shifted colour weighs 0.5 loses 0.1 per
        // channel and comes back to exactly 0.4, unless the final clamp cuts a channel.
        super("precision mediump float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "uniform sampler2D inputImageTexture4;\n"
                + "uniform vec3 shadows;\n"
                + "uniform vec3 midtones;\n"
                + "uniform vec3 highlights;\n"
                + "const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float luminance = dot(color.rgb, luminanceWeighting);\n"
                + "    vec2 at = vec2(luminance, 0.5);\n"
                + "    vec3 shift = shadows * texture2D(inputImageTexture2, at).r\n"
                + "            + midtones * texture2D(inputImageTexture3, at).r\n"
                + "            + highlights * texture2D(inputImageTexture4, at).r;\n"
                + "    vec3 result = clamp(color.rgb + shift, 0.0, 1.0);\n"
                + "    result = clamp(result + vec3(luminance - dot(result, luminanceWeighting)), 0.0, 1.0);\n"
                + "    gl_FragColor = vec4(result, color.a);\n"
                + "}");
        // Dividing by 100 makes each setting a shift of -1..1 in colour units: shadowRed 50, where
        // the shadow map reads 1, adds 0.5 to red.
        shadows = new float[]{shadowRed / 100f, shadowGreen / 100f, shadowBlue / 100f};
        midtones = new float[]{midRed / 100f, midGreen / 100f, midBlue / 100f};
        highlights = new float[]{highlightRed / 100f, highlightGreen / 100f, highlightBlue / 100f};
    }

    @Override
    public void onInit() {
        super.onInit();
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
        midtonesLocation = GLES20.glGetUniformLocation(getProgram(), "midtones");
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sent here rather than in the constructor because the uniform locations are known only
        // after onInit.
        setFloatVec3(shadowsLocation, shadows);
        setFloatVec3(midtonesLocation, midtones);
        setFloatVec3(highlightsLocation, highlights);
    }

    /** The weight maps of shadows, midtones and highlights, read along x by luminance. */
    public void setColorBalanceMaps(Bitmap shadowMap, Bitmap midtoneMap, Bitmap highlightMap) {
        // Handed on in shadow, midtone, highlight order; each map is read only along its middle
        // row, with luminance as x.
        setBitmaps(shadowMap, midtoneMap, highlightMap);
    }
}
