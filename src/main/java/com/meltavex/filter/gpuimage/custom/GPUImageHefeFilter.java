/*
 * Runs the whole Hefe chain in a single pass over six inputs. The burn, soft light and metal maps
 * use their own texture coordinates, while the curves and gradient maps are addressed by colour
 * value at their middle row.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageSixInputFilter;

/**
 * Hefe look: the image is multiplied by the edge burn map (inputImageTexture2), each channel goes
 * through the curves map (inputImageTexture3), the luminance picks a tone from the gradient map
 * (inputImageTexture4) mixed in at 30%, the soft light map (inputImageTexture5) is blended in at
 * half strength and the metal texture (inputImageTexture6) multiplied in at 20%.
 */
public class GPUImageHefeFilter extends GPUImageSixInputFilter {

    public GPUImageHefeFilter() {
        // Curves are read from the already burned colour. The soft light term equals r * r + 2 * s
        // * (r - r * r), so it lies between r * r and 2r - r * r and stays within 0..1 without a
        // clamp. An s of 0.5 leaves r unchanged, and s 0.75 with r 0.4 gives 0.52, which the half
        // mix turns into 0.46.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
                + "varying highp vec2 textureCoordinate5;\n"
                + "varying highp vec2 textureCoordinate6;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "uniform sampler2D inputImageTexture4;\n"
                + "uniform sampler2D inputImageTexture5;\n"
                + "uniform sampler2D inputImageTexture6;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 result = color.rgb * texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
                + "    result = vec3(texture2D(inputImageTexture3, vec2(result.r, 0.5)).r,\n"
                + "            texture2D(inputImageTexture3, vec2(result.g, 0.5)).g,\n"
                + "            texture2D(inputImageTexture3, vec2(result.b, 0.5)).b);\n"
                + "    float luminance = dot(result, vec3(0.2125, 0.7154, 0.0721));\n"
                + "    result = mix(result, texture2D(inputImageTexture4, vec2(luminance, 0.5)).rgb, 0.3);\n"
                + "    vec3 soft = texture2D(inputImageTexture5, textureCoordinate5).rgb;\n"
                + "    result = mix(result, (vec3(1.0) - 2.0 * soft) * result * result + 2.0 * soft * result, 0.5);\n"
                + "    result = mix(result, result * texture2D(inputImageTexture6, textureCoordinate6).rgb, 0.2);\n"
                + "    gl_FragColor = vec4(result, color.a);\n"
                + "}");
    }
}
