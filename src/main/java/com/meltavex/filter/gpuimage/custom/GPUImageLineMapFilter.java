/*
 * Blends a second texture over the image in overlay mode, weighted per pixel by that texture's
 * alpha, then multiplies the result by a third texture. The samplers and coordinate varyings it
 * reads are declared in the shader string it hands to the three-input base class.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageThreeInputFilter;

/**
 * Lays the overlay map (inputImageTexture2) over the image in overlay mode by the map's alpha,
 * then multiplies by the vignette map (inputImageTexture3).
 */
public class GPUImageLineMapFilter extends GPUImageThreeInputFilter {

    public GPUImageLineMapFilter() {
        // Overlay mode chooses per channel by the base value. Below 0.5 it multiplies doubled, so
        // 0.4 under 0.5 stays 0.4; from 0.5 up it screens doubled, so 0.6 under 0.5 stays 0.6. A
        // mid-grey map therefore changes nothing, and an overlay alpha of 0 keeps the image as it
        // is.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
                + "varying highp vec2 textureCoordinate3;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "    vec3 blended = mix(2.0 * color.rgb * overlay.rgb,\n"
                + "            vec3(1.0) - 2.0 * (vec3(1.0) - color.rgb) * (vec3(1.0) - overlay.rgb), step(0.5, color.rgb));\n"
                + "    vec3 result = mix(color.rgb, blended, overlay.a);\n"
                + "    gl_FragColor = vec4(result * texture2D(inputImageTexture3, textureCoordinate3).rgb, color.a);\n"
                + "}");
    }
}
