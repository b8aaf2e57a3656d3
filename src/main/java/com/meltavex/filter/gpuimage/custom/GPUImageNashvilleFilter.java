/*
 * Applies a fixed contrast cut and a per-channel scale and offset in a single-input pass.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageFilterOld;

/**
 * Nashville look: a warm, pink-tinted, faded image with lowered contrast.
 */
public class GPUImageNashvilleFilter extends GPUImageFilterOld {

    public GPUImageNashvilleFilter() {
        // Black becomes 0.075 after the contrast step, then about (0.175, 0.119, 0.18). White
        // becomes 0.925, then red 1.025, which is clamped to 1, green about 0.901 and blue 0.86.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 result = (color.rgb - vec3(0.5)) * 0.85 + vec3(0.5);\n"
                + "    result = result * vec3(1.0, 0.92, 0.8) + vec3(0.1, 0.05, 0.12);\n"
                + "    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n"
                + "}");
    }
}
