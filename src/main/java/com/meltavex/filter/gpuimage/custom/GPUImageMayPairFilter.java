/*
 * Builds a fixed five-texture look in one fragment pass: a screen blend, an overlay blend, a
 * colour mix and a luminance-indexed gradient tint, each at a fixed strength and applied in that
 * order on the running result.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageFiveInputFilter;

/**
 * Mayfair look: the glow field (inputImageTexture2) is screened in at 30%, the overlay map
 * (inputImageTexture3) laid over in overlay mode at 40%, the colour overlay (inputImageTexture4)
 * mixed in at 15%, and the luminance picks a tone from the colour gradient (inputImageTexture5),
 * mixed in at 20%.
 */
public class GPUImageMayPairFilter extends GPUImageFiveInputFilter {

    public GPUImageMayPairFilter() {
        // Screen at 30%: a channel at 0.5 under a glow of 0.5 screens to 0.75 and ends at 0.575.
        // The overlay step then works on that result, not on the source. The gradient lookup uses
        // luminance taken after the colour overlay, at row 0.5 of inputImageTexture5, which is why
        // that texture has no coordinate varying.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
                + "varying highp vec2 textureCoordinate3;\n"
                + "varying highp vec2 textureCoordinate4;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "uniform sampler2D inputImageTexture4;\n"
                + "uniform sampler2D inputImageTexture5;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 glow = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
                + "    vec3 result = mix(color.rgb, vec3(1.0) - (vec3(1.0) - color.rgb) * (vec3(1.0) - glow), 0.3);\n"
                + "    vec3 overlay = texture2D(inputImageTexture3, textureCoordinate3).rgb;\n"
                + "    vec3 blended = mix(2.0 * result * overlay,\n"
                + "            vec3(1.0) - 2.0 * (vec3(1.0) - result) * (vec3(1.0) - overlay), step(0.5, result));\n"
                + "    result = mix(result, blended, 0.4);\n"
                + "    result = mix(result, texture2D(inputImageTexture4, textureCoordinate4).rgb, 0.15);\n"
                + "    float luminance = dot(result, vec3(0.2125, 0.7154, 0.0721));\n"
                + "    result = mix(result, texture2D(inputImageTexture5, vec2(luminance, 0.5)).rgb, 0.2);\n"
                + "    gl_FragColor = vec4(result, color.a);\n"
                + "}");
    }
}
