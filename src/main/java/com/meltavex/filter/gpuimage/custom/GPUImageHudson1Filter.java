/*
 * Applies the Hudson map chain in a single pass over four inputs. The background and overlay maps
 * follow their own texture coordinates, and the curves map is read by colour value at its middle
 * row.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageFourInputFilter;

/**
 * Hudson look with maps: the background (inputImageTexture2) is multiplied in by its alpha at half
 * strength, the overlay map (inputImageTexture3) is laid over in overlay mode at half strength,
 * and each channel finally goes through the curves map (inputImageTexture4).
 */
public class GPUImageHudson1Filter extends GPUImageFourInputFilter {

    public GPUImageHudson1Filter() {
        // background.a scales the multiply: alpha 0 leaves the colour as it is, and alpha 1 blends
        // halfway, so a colour of 0.8 under a background of 0.5 becomes 0.6. Overlay picks its
        // formula per channel with step(0.5, result). Because the curves map comes last, every
        // output value is a texel of that map.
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
                + "    vec4 background = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "    vec3 result = mix(color.rgb, color.rgb * background.rgb, 0.5 * background.a);\n"
                + "    vec3 overlay = texture2D(inputImageTexture3, textureCoordinate3).rgb;\n"
                + "    vec3 blended = mix(2.0 * result * overlay,\n"
                + "            vec3(1.0) - 2.0 * (vec3(1.0) - result) * (vec3(1.0) - overlay), step(0.5, result));\n"
                + "    result = mix(result, blended, 0.5);\n"
                + "    result = vec3(texture2D(inputImageTexture4, vec2(result.r, 0.5)).r,\n"
                + "            texture2D(inputImageTexture4, vec2(result.g, 0.5)).g,\n"
                + "            texture2D(inputImageTexture4, vec2(result.b, 0.5)).b);\n"
                + "    gl_FragColor = vec4(result, color.a);\n"
                + "}");
    }
}
