/*
 * Adds the brightness uniform to r, g and b and clamps to 0..1, keeping alpha: 0.2 turns 0.5 into
 * 0.7 and 0.9 into 1.0. The location is looked up in onInit, and onInitialized uploads the stored
 * value, so a brightness set before init is not lost.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Adds brightness (-1..1, 0 leaves the image as it is) to each colour channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilterNewBlend {
    public static final String BRIGHTNESS_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float brightness;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(clamp(color.rgb + vec3(brightness), 0.0, 1.0), color.a);\n"
            + "}";
    private int brightnessLocation = -1;
    /**
     * Defaults to 0, which leaves the image unchanged.
     */
    private float brightness;

    public GPUImageBrightnessFilter() {
        super(BRIGHTNESS_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBrightness(brightness);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        setFloat(brightnessLocation, brightness);
    }
}
