/*
 * Curves and tone-mixes the image in one pass, reading its curves texture and colour map from
 * drawable resources through loadTextures.
 */
package com.meltavex.filter.gpuimage.custom;

import android.content.Context;

import com.meltavex.filter.gpuimage.GPUImageFilterOld;
import com.meltavex.filter.gpuimage.R;

/**
 * First Early Bird stage: each channel goes through the curves map (red, green and blue curves in
 * the rows at 1/6, 1/2 and 5/6), then the luminance picks a warm tone from the colour map, mixed
 * in at a quarter.
 */
public class GPUImageEarlyBirdFilter extends GPUImageFilterOld {

    public GPUImageEarlyBirdFilter() {
        // 1/6, 1/2 and 5/6 are the centres of three equal horizontal bands, so each channel reads
        // the middle of its own band; the luminance is taken from the curved colour, not from the
        // input.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 curved = vec3(texture2D(inputImageTexture2, vec2(color.r, 0.16666)).r,\n"
                + "            texture2D(inputImageTexture2, vec2(color.g, 0.5)).g,\n"
                + "            texture2D(inputImageTexture2, vec2(color.b, 0.83333)).b);\n"
                + "    float luminance = dot(curved, vec3(0.2125, 0.7154, 0.0721));\n"
                + "    vec3 tone = texture2D(inputImageTexture3, vec2(luminance, 0.5)).rgb;\n"
                + "    gl_FragColor = vec4(mix(curved, tone, 0.25), color.a);\n"
                + "}");
    }

    @Override
    public int[] loadTextures(int imageId, Context context) {
        // The input image id comes first, followed by the curves texture id and then the colour
        // map texture id, in the shader's sampler order.
        return new int[]{imageId, loadResourceTexture(context, R.drawable.earlybirdcurves),
                loadResourceTexture(context, R.drawable.earlybirdmap)};
    }
}
