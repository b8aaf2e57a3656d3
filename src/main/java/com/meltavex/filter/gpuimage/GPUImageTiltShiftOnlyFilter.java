/*
 * Keeps a horizontal band of the sharp first input and blends toward the blurred second input
 * above and below it. onInit finds the uniforms for the focus edges and the fall-off, and
 * onInitialized uploads the stored defaults through the setters. Each setter stores and uploads
 * its value.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageTiltShiftOnlyFilter extends GPUImageTwoInputBlendFilter {

    /**
     * blurIntensity is 1 - smoothstep(top - fallOff, top, y) plus smoothstep(bottom, bottom +
     * fallOff, y), where y is the vertical part of the second coordinate. With the defaults 0.4,
     * 0.6 and 0.2, y 0.1 gives 1 (fully blurred), y 0.3 gives 0.5, and y 0.5 gives 0 (sharp).
     */
    public static final String TILT_SHIFT_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "uniform highp float topFocusLevel;\n" +
            "uniform highp float bottomFocusLevel;\n" +
            "uniform highp float focusFallOffRate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "lowp vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "\n" +
            "lowp float blurIntensity = 1.0 - smoothstep(topFocusLevel - focusFallOffRate, topFocusLevel, textureCoordinate2.y);\n" +
            "blurIntensity += smoothstep(bottomFocusLevel, bottomFocusLevel + focusFallOffRate, textureCoordinate2.y);\n" +
            "\n" +
            "gl_FragColor = mix(sharpImageColor, blurredImageColor, blurIntensity);\n" +
            "}\n" +
            "";

    /**
     * Levels are fractions of texture height; the sharp band runs from topFocusLevel to
     * bottomFocusLevel.
     */
    private float topFocusLevel = 0.4f;
    private float bottomFocusLevel = 0.6f;
    private float focusFallOffRate = 0.2f;

    private int topFocusLevelLocation;
    private int bottomFocusLevelLocation;
    private int focusFallOffRateLocation;

    public GPUImageTiltShiftOnlyFilter() {
        super(TILT_SHIFT_FRAGMENT_SHADER);
    }

    @Override
    public final void onInit() {
        super.onInit();
        topFocusLevelLocation = GLES20.glGetUniformLocation(getProgram(), "topFocusLevel");
        bottomFocusLevelLocation = GLES20.glGetUniformLocation(getProgram(), "bottomFocusLevel");
        focusFallOffRateLocation = GLES20.glGetUniformLocation(getProgram(), "focusFallOffRate");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Uploads the stored values, including any set before onInit found the locations.
        setTopFocusLevel(topFocusLevel);
        setBottomFocusLevel(bottomFocusLevel);
        setFocusFallOffRate(focusFallOffRate);
    }

    public final void setTopFocusLevel(final float topFocusLevel) {
        this.topFocusLevel = topFocusLevel;
        setFloat(topFocusLevelLocation, topFocusLevel);
    }

    public final void setBottomFocusLevel(final float bottomFocusLevel) {
        this.bottomFocusLevel = bottomFocusLevel;
        setFloat(bottomFocusLevelLocation, bottomFocusLevel);
    }

    public final void setFocusFallOffRate(final float focusFallOffRate) {
        this.focusFallOffRate = focusFallOffRate;
        setFloat(focusFallOffRateLocation, focusFallOffRate);
    }

}
