/*
 * Runs a per-channel curve lookup and then a luminance-indexed tint from a gradient, in one
 * three-input pass.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageThreeInputFilter;

/**
 * Valencia look: each channel goes through the curves map (inputImageTexture2), then the
 * luminance picks a warm tone from the gradient map (inputImageTexture3), mixed in at 30%.
 */
public class GPUImageValenciaFilter extends GPUImageThreeInputFilter {

    public GPUImageValenciaFilter() {
        // Both extra textures are addressed by colour at row 0.5, so only textureCoordinate is
        // declared. Luminance is taken from the curved colour. With mix at 0.3, a curved 0.5 next
        // to a tone of 1.0 becomes 0.65.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 curved = vec3(texture2D(inputImageTexture2, vec2(color.r, 0.5)).r,\n"
                + "            texture2D(inputImageTexture2, vec2(color.g, 0.5)).g,\n"
                + "            texture2D(inputImageTexture2, vec2(color.b, 0.5)).b);\n"
                + "    float luminance = dot(curved, vec3(0.2125, 0.7154, 0.0721));\n"
                + "    vec3 tone = texture2D(inputImageTexture3, vec2(luminance, 0.5)).rgb;\n"
                + "    gl_FragColor = vec4(mix(curved, tone, 0.3), color.a);\n"
                + "}");
    }
}
