/*
 * Blends the two inputs per pixel with GLSL mix, base*(1-alpha)+overlay*alpha on all four
 * channels; at alpha 0.25, 0.8 and 0.4 give 0.7. onInit looks up the uniform once the program
 * exists, and onInitialized pushes the stored alpha, so a value set before init still reaches the
 * shader.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Mixes the first input with the second: alpha 0 gives the first, 1 the second.
 */
public class GPUImageBitmapAlphaFilter extends GPUImageTwoInputBlendFilter {
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float alpha;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = mix(base, overlay, alpha);\n"
            + "}";
    private int alphaLocation = -1;
    /**
     * The default 1 shows only the second input until setAlpha changes it.
     */
    private float alpha = 1.0f;

    public GPUImageBitmapAlphaFilter() {
        super(FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setAlpha(alpha);
    }

    /** Strength of the blend, 0..1. */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        setFloat(alphaLocation, alpha);
    }
}
