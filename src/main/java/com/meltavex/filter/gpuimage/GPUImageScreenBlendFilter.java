/*
 * Screen blend of the second input over the first. It has no uniforms of its own; everything else
 * comes from the two-input base class.
 */
package com.meltavex.filter.gpuimage;

/**
 * Screen blend: one minus the product of the inverted inputs, weighted by the second's alpha.
 */
public class GPUImageScreenBlendFilter extends GPUImageTwoInputBlendFilter {
    /**
     * A white overlay gives white and a black one leaves the base. Base 0.5 with overlay 0.5 gives
     * 1-0.5*0.5 = 0.75. Base alpha is kept.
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

    public GPUImageScreenBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
