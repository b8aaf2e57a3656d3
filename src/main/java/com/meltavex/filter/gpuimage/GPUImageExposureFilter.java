/*
 * Scales r, g and b by 2 to the power of exposure and clamps to 0..1, keeping alpha: exposure 1
 * turns 0.3 into 0.6, and -1 turns it into 0.15. The value comes only through the constructor and
 * is uploaded in onInitialized, after onInit finds the uniform.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Multiplies the colour by 2 to the power of exposure (in stops; 0 leaves the image as it is).
 */
public class GPUImageExposureFilter extends GPUImageFilterNewBlend {
    public static final String EXPOSURE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float exposure;\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(clamp(color.rgb * pow(2.0, exposure), 0.0, 1.0), color.a);\n"
            + "}";
    private int exposureLocation = -1;
    /**
     * No setter changes it after construction.
     */
    private float exposure;

    public GPUImageExposureFilter(float exposure) {
        super(EXPOSURE_FRAGMENT_SHADER);
        this.exposure = exposure;
    }

    @Override
    public void onInit() {
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(exposureLocation, exposure);
    }
}
