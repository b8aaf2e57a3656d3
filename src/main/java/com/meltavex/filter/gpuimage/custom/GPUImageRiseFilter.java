/*
 * Produces a four-texture look in one pass: a per-channel curve lookup, then an overlay blend at
 * 40%, then a screen blend at 20%, each step working on the previous one's output.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageFourInputFilter;

/**
 * Rise look: each channel goes through the rise curves map (inputImageTexture4), the overlay map
 * (inputImageTexture3) is laid over in overlay mode at 40%, and the blackboard map
 * (inputImageTexture2) softens the result by screening it in at 20%.
 */
public class GPUImageRiseFilter extends GPUImageFourInputFilter {

    public GPUImageRiseFilter() {
        // The curves map is addressed by colour at row 0.5, so no textureCoordinate4 is declared.
        // The overlay therefore works on curved values, not the source. In the final screen step a
        // board value of 0 leaves the pixel unchanged and 1 lifts it 20% of the way to white.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
                + "varying highp vec2 textureCoordinate3;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "uniform sampler2D inputImageTexture4;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 result = vec3(texture2D(inputImageTexture4, vec2(color.r, 0.5)).r,\n"
                + "            texture2D(inputImageTexture4, vec2(color.g, 0.5)).g,\n"
                + "            texture2D(inputImageTexture4, vec2(color.b, 0.5)).b);\n"
                + "    vec3 overlay = texture2D(inputImageTexture3, textureCoordinate3).rgb;\n"
                + "    vec3 blended = mix(2.0 * result * overlay,\n"
                + "            vec3(1.0) - 2.0 * (vec3(1.0) - result) * (vec3(1.0) - overlay), step(0.5, result));\n"
                + "    result = mix(result, blended, 0.4);\n"
                + "    vec3 board = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
                + "    result = mix(result, vec3(1.0) - (vec3(1.0) - result) * (vec3(1.0) - board), 0.2);\n"
                + "    gl_FragColor = vec4(result, color.a);\n"
                + "}");
    }
}
