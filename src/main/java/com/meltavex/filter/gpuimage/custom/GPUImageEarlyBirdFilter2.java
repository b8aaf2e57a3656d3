/*
 * Overlays and lightens the image in one pass with two resource textures, both sampled at the
 * image's own coordinate.
 */
package com.meltavex.filter.gpuimage.custom;

import android.content.Context;

import com.meltavex.filter.gpuimage.GPUImageFilterOld;
import com.meltavex.filter.gpuimage.R;

/**
 * Second Early Bird stage: the overlay map is laid over the image in overlay mode at half
 * strength, and the blowout map lightens the centre more than the edges.
 */
public class GPUImageEarlyBirdFilter2 extends GPUImageFilterOld {

    public GPUImageEarlyBirdFilter2() {
        // centre is 1 out to distance 0.2 and 0 from distance 0.7, so the blowout screen reaches
        // 30% in the middle. At distance 0.45 smoothstep gives 0.5 and the screen is mixed in at
        // 15%, while corners, at about 0.707, get none.
        super("precision lowp float;\n"
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform sampler2D inputImageTexture3;\n"
                + "void main()\n"
                + "{\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec3 overlay = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"
                + "    vec3 blended = mix(2.0 * color.rgb * overlay,\n"
                + "            vec3(1.0) - 2.0 * (vec3(1.0) - color.rgb) * (vec3(1.0) - overlay), step(0.5, color.rgb));\n"
                + "    vec3 result = mix(color.rgb, blended, 0.5);\n"
                + "    float centre = 1.0 - smoothstep(0.2, 0.7, distance(textureCoordinate, vec2(0.5)));\n"
                + "    vec3 blowout = texture2D(inputImageTexture3, textureCoordinate).rgb;\n"
                + "    result = mix(result, vec3(1.0) - (vec3(1.0) - result) * (vec3(1.0) - blowout), 0.3 * centre);\n"
                + "    gl_FragColor = vec4(result, color.a);\n"
                + "}");
    }

    @Override
    public int[] loadTextures(int imageId, Context context) {
        // The overlay map id follows the input image id, then comes the blowout map, matching
        // inputImageTexture2 and inputImageTexture3.
        return new int[]{imageId, loadResourceTexture(context, R.drawable.earlybirdoverlaymap),
                loadResourceTexture(context, R.drawable.earlybirdblowout)};
    }
}
