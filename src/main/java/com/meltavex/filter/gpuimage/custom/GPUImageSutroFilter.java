/*
 * Produces a six-texture look in one pass: a per-channel curve lookup, two multiplies by
 * position-based maps, a soft-light blend at half strength and a metal-texture multiply at 20%.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageSixInputFilter;

/**
 * Sutro look: each channel goes through the curves map (inputImageTexture6), the image is
 * multiplied by the vignette (inputImageTexture2) and edge burn (inputImageTexture5) maps, the
 * soft light map (inputImageTexture4) is blended in at half strength and the metal texture
 * (inputImageTexture3) multiplied in at 20%.
 */
public class GPUImageSutroFilter extends GPUImageSixInputFilter {

    public GPUImageSutroFilter() {
        // Curves come from inputImageTexture6 by colour at row 0.5, so it needs no varying. In the
        // soft-light term (1 - 2s)r² + 2sr, s = 0.5 returns r, and s = 0 gives r², so 0.6 becomes
        // 0.36 and after the half mix 0.48. A metal value of 0 brings the pixel to 80%.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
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
                + "    vec3 result = vec3(texture2D(inputImageTexture6, vec2(color.r, 0.5)).r,\n"
                + "            texture2D(inputImageTexture6, vec2(color.g, 0.5)).g,\n"
                + "            texture2D(inputImageTexture6, vec2(color.b, 0.5)).b);\n"
                + "    result *= texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
                + "    result *= texture2D(inputImageTexture5, textureCoordinate5).rgb;\n"
                + "    vec3 soft = texture2D(inputImageTexture4, textureCoordinate4).rgb;\n"
                + "    result = mix(result, (vec3(1.0) - 2.0 * soft) * result * result + 2.0 * soft * result, 0.5);\n"
                + "    result = mix(result, result * texture2D(inputImageTexture3, textureCoordinate3).rgb, 0.2);\n"
                + "    gl_FragColor = vec4(result, color.a);\n"
                + "}");
    }
}
