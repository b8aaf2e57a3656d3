/*
 * Stretches each colour channel around 0.5 by the contrast uniform and clamps to 0..1, keeping
 * alpha. At 1.5, 0.7 becomes 0.8 and 0.1 becomes 0; at 0, every channel is 0.5. onInitialized
 * uploads the stored value after onInit finds the uniform.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Scales each channel's distance from mid grey by contrast (1 leaves the image as it is).
 */
public class GPUImageContrastFilter extends GPUImageFilterNewBlend {
    public static final String CONTRAST_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float contrast;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(clamp((color.rgb - vec3(0.5)) * contrast + vec3(0.5), 0.0, 1.0), color.a);\n"
            + "}";
    private int contrastLocation = -1;
    /**
     * The default 1 leaves colours as they are until setContrast runs.
     */
    private float contrast = 1.0f;

    public GPUImageContrastFilter() {
        super(CONTRAST_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setContrast(contrast);
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        setFloat(contrastLocation, contrast);
    }
}
