/*
 * Tilts red against blue by luminance in one shader pass with no extra inputs.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageFilterNewBlend;

/**
 * Cool shadows, warm highlights: below mid grey blue is raised and red lowered, above it the
 * other way round, by up to 8%.
 */
public class GPUImageCoolWarmFilter extends GPUImageFilterNewBlend {

    public GPUImageCoolWarmFilter() {
        // Luminance 0.75 gives a shift of 0.04, so red gains 0.04 and blue loses 0.04 while green
        // is unchanged; mid grey at 0.5 stays as it is, and the clamp keeps channels in 0..1.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float shift = (dot(color.rgb, vec3(0.2125, 0.7154, 0.0721)) - 0.5) * 0.16;\n"
                + "    gl_FragColor = vec4(clamp(color.rgb + vec3(shift, 0.0, -shift), 0.0, 1.0), color.a);\n"
                + "}");
    }
}
