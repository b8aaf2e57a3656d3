/*
 * Applies the look in one shader pass on the input alone, with no extra textures.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageFilterOld;

/**
 * Hudson look: a cool, slightly brighter image with lifted shadows and a light vignette.
 */
public class GPUImageHudsonFilter extends GPUImageFilterOld {

    public GPUImageHudsonFilter() {
        // Black becomes (0.05, 0.08, 0.12) and white becomes (0.95, 0.98, 1.0) after the clamp; a
        // corner at distance about 0.707 keeps about 77% of its brightness.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 result = color.rgb * 0.9 + vec3(0.05, 0.08, 0.12);\n"
                + "    result *= 1.0 - 0.25 * smoothstep(0.3, 0.8, distance(textureCoordinate, vec2(0.5)));\n"
                + "    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n"
                + "}");
    }
}
