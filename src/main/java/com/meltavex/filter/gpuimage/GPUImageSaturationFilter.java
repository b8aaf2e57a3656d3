/*
 * Saturation filter. onInit finds the uniform location, and onInitialized re-sends the stored
 * saturation. setSaturation updates the field and the uniform. 1 leaves the image unchanged and 0
 * turns it grey.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Moves each pixel away from (saturation above 1) or towards (below 1) its own grey level.
 */
public class GPUImageSaturationFilter extends GPUImageFilterNewBlend {
    /**
     * mix(grey, color, s) = grey + s*(color-grey). Example: (0.6,0.4,0.4) has grey of about
     * 0.4425. At s=2 red becomes about 0.7575 and green about 0.3575, clamped into 0..1.
     */
    public static final String SATURATION_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float saturation;\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec3 grey = vec3(dot(color.rgb, luminanceWeighting));\n"
            + "    gl_FragColor = vec4(clamp(mix(grey, color.rgb, saturation), 0.0, 1.0), color.a);\n"
            + "}";
    private int saturationLocation = -1;
    /**
     * Stored so a value set before initialisation is sent once the location is known.
     */
    private float saturation = 1.0f;

    public GPUImageSaturationFilter() {
        super(SATURATION_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSaturation(saturation);
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
        setFloat(saturationLocation, saturation);
    }
}
