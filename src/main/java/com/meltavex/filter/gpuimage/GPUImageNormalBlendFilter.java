/*
 * Lays the second input over the first by the second's alpha, keeping the larger of the two
 * alphas.
 */
package com.meltavex.filter.gpuimage;

/**
 * Normal blend: the second input is laid over the first by its own alpha.
 */
public class GPUImageNormalBlendFilter extends GPUImageTwoInputBlendFilter {
    /**
     * Example: a red overlay (1, 0, 0) at alpha 0.25 over opaque blue gives (0.25, 0, 0.75), with
     * alpha max(1, 0.25) = 1. At overlay alpha 0 the base shows unchanged.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(overlay.rgb * overlay.a + base.rgb * (1.0 - overlay.a), max(base.a, overlay.a));\n"
            + "}";

    public GPUImageNormalBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
