/*
 * Overlay blend of a second input over the first. onInit finds the alpha location and
 * onInitialized re-sends the stored alpha. setAlpha updates both the field and the uniform.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Overlay blend (multiply in the first input's darks, screen in its lights), weighted by the second input's alpha times alpha.
 */
public class GPUImageOverlayBlendFilter extends GPUImageTwoInputBlendFilter {
    /**
     * step(0.5, base) picks, per channel, the multiply branch below 0.5 and the screen branch from
     * 0.5 up. With overlay 0.5: base 0.25 gives 2*0.25*0.5 = 0.25, and base 0.75 gives
     * 1-2*0.25*0.5 = 0.75. So a mid-grey overlay leaves the base unchanged. Base alpha is always
     * kept.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float alpha;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    lowp vec3 dark = 2.0 * base.rgb * overlay.rgb;\n"
            + "    lowp vec3 light = vec3(1.0) - 2.0 * (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb);\n"
            + "    lowp vec3 result = mix(dark, light, step(0.5, base.rgb));\n"
            + "    gl_FragColor = vec4(mix(base.rgb, result, overlay.a * alpha), base.a);\n"
            + "}";
    private int alphaLocation = -1;
    /**
     * Kept so that a value set before initialisation can be re-sent in onInitialized, once the
     * location is known.
     */
    private float alpha = 1.0f;

    public GPUImageOverlayBlendFilter() {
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
        // Re-applies the stored strength now that alphaLocation is valid; 1 unless setAlpha was
        // called earlier.
        setAlpha(alpha);
    }

    /** Strength of the blend, 0..1. */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        setFloat(alphaLocation, alpha);
    }
}
