/*
 * Runs a per-channel curve lookup followed by a multiply with a vignette texture, in one
 * three-input pass.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageThreeInputFilter;

/**
 * Lo-fi look: each channel goes through the lomo curves map (inputImageTexture2), then the image
 * is multiplied by the vignette map (inputImageTexture3).
 */
public class GPUImageLofiFilter extends GPUImageThreeInputFilter {

    public GPUImageLofiFilter() {
        // Each channel value becomes the x coordinate into the curves texture at row 0.5, and only
        // the matching channel is read back, so the map can hold a separate curve for red, green
        // and blue. No textureCoordinate2 is needed because the curves map is addressed by colour,
        // not by position.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate3;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 curved = vec3(texture2D(inputImageTexture2, vec2(color.r, 0.5)).r,\n"
                + "            texture2D(inputImageTexture2, vec2(color.g, 0.5)).g,\n"
                + "            texture2D(inputImageTexture2, vec2(color.b, 0.5)).b);\n"
                + "    gl_FragColor = vec4(curved * texture2D(inputImageTexture3, textureCoordinate3).rgb, color.a);\n"
                + "}");
    }
}
