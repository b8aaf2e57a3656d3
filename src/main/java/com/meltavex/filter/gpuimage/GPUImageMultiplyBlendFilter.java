/*
 * Darkens the first input by the second, channel by channel, keeping the first input's alpha.
 */
package com.meltavex.filter.gpuimage;

/**
 * Multiply blend: the first input is multiplied by the second, weighted by the second's alpha.
 */
public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputBlendFilter {
    /**
     * Example: base 0.8 with overlay 0.5 gives 0.4 at overlay alpha 1, and mix(0.8, 0.4, 0.5) =
     * 0.6 at alpha 0.5. A fully transparent overlay leaves the base as it is.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, base.rgb * overlay.rgb, overlay.a), base.a);\n"
            + "}";

    public GPUImageMultiplyBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
