/*
 * Runs the whole Early Bird chain in one fragment-shader pass over six inputs. The curves and
 * colour maps are addressed by colour value at their middle row, while the overlay, vignette and
 * blowout maps use their own texture coordinates.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageSixInputFilter;

/**
 * Early Bird (afterglow) look: each channel goes through the curves map (inputImageTexture2), the
 * overlay map (inputImageTexture3) is laid over in overlay mode at 40%, the image is multiplied by
 * the vignette (inputImageTexture4), the blowout map (inputImageTexture5) is screened in at 20%
 * and the luminance picks a tone from the colour map (inputImageTexture6), mixed in at 25%.
 */
public class GPUImageEarlyBird1Filter extends GPUImageSixInputFilter {

    public GPUImageEarlyBird1Filter() {
        // Overlay mode uses step(0.5, result) to choose per channel: below 0.5 it is 2 * r * o,
        // and from 0.5 up it is 1 - 2 * (1 - r) * (1 - o). For r 0.3 and o 0.6 that gives 0.36,
        // and the 40% mix gives 0.3 + 0.4 * 0.06 = 0.324. Screening with the blowout map can only
        // lighten, and no clamp is needed because each step keeps values within 0..1.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate3;\n"
                + "varying highp vec2 textureCoordinate4;\n"
                + "varying highp vec2 textureCoordinate5;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "uniform sampler2D inputImageTexture4;\n"
                + "uniform sampler2D inputImageTexture5;\n"
                + "uniform sampler2D inputImageTexture6;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 result = vec3(texture2D(inputImageTexture2, vec2(color.r, 0.5)).r,\n"
                + "            texture2D(inputImageTexture2, vec2(color.g, 0.5)).g,\n"
                + "            texture2D(inputImageTexture2, vec2(color.b, 0.5)).b);\n"
                + "    vec3 overlay = texture2D(inputImageTexture3, textureCoordinate3).rgb;\n"
                + "    vec3 blended = mix(2.0 * result * overlay,\n"
                + "            vec3(1.0) - 2.0 * (vec3(1.0) - result) * (vec3(1.0) - overlay), step(0.5, result));\n"
                + "    result = mix(result, blended, 0.4);\n"
                + "    result *= texture2D(inputImageTexture4, textureCoordinate4).rgb;\n"
                + "    vec3 blowout = texture2D(inputImageTexture5, textureCoordinate5).rgb;\n"
                + "    result = mix(result, vec3(1.0) - (vec3(1.0) - result) * (vec3(1.0) - blowout), 0.2);\n"
                + "    float luminance = dot(result, vec3(0.2125, 0.7154, 0.0721));\n"
                + "    result = mix(result, texture2D(inputImageTexture6, vec2(luminance, 0.5)).rgb, 0.25);\n"
                + "    gl_FragColor = vec4(result, color.a);\n"
                + "}");
    }
}
