/*
 * Shadow-lifting filter. The strength is fixed at construction, its location is found in onInit,
 * and the value is sent in onInitialized. There is no setter, so a new filter is needed for
 * another strength.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Lifts the shadows: pixels darker than mid grey are brightened by up to half of shadow (0 leaves
 * the image as it is), weighted by how dark they are.
 */
public class GPUImageShadowFilter extends GPUImageFilterNewBlend {
    public static final String SHADOW_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float shadow;\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump float weight = 1.0 - smoothstep(0.0, 0.5, dot(color.rgb, luminanceWeighting));\n"
            + "    gl_FragColor = vec4(clamp(color.rgb + vec3(0.5 * weight * shadow), 0.0, 1.0), color.a);\n"
            + "}";
    private int shadowLocation = -1;
    private float shadow;

    public GPUImageShadowFilter(float shadow) {
        super(SHADOW_FRAGMENT_SHADER);
        this.shadow = shadow;
    }

    @Override
    public void onInit() {
        super.onInit();
        shadowLocation = GLES20.glGetUniformLocation(getProgram(), "shadow");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sent here because shadowLocation is only valid after onInit.
        setFloat(shadowLocation, shadow);
    }
}
