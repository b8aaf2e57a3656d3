/*
 * Draws the image in grey by weighting red, green and blue with fixed factors that sum to 1,
 * keeping alpha. Example: pure red (1, 0, 0) becomes grey 0.2125, and white stays white.
 */
package com.meltavex.filter.gpuimage;

/**
 * Replaces each pixel by its luminance.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilterNewBlend {
    public static final String GRAYSCALE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "const highp vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(vec3(dot(color.rgb, luminanceWeighting)), color.a);\n"
            + "}";

    public GPUImageGrayscaleFilter() {
        super(GRAYSCALE_FRAGMENT_SHADER);
    }
}
