/*
 * Screen blend with the same shader as GPUImageScreenBlendFilter, built on the two-input base
 * class that supplies the second input.
 */
package com.meltavex.filter.gpuimage;

/**
 * Screen blend with a bitmap given by setBitmap, weighted by the bitmap's alpha.
 */
public class GPUImageScreenBlendVer2Filter extends GPUImageTwoInputBlendFilter {
    /**
     * Overlay alpha 0 leaves the base pixel unchanged; base 0.5 with overlay 0.5 at full alpha
     * gives 0.75.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    lowp vec3 screen = vec3(1.0) - (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, screen, overlay.a), base.a);\n"
            + "}";

    public GPUImageScreenBlendVer2Filter() {
        super(FRAGMENT_SHADER);
    }
}
