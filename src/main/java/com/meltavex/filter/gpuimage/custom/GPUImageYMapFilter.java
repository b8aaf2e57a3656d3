/*
 * Remaps each colour channel through a second input texture, using the fragment's vertical texture
 * coordinate as x and the channel value as y. This lets the curve change from top to bottom of the
 * image. Alpha is fixed at 1.0.
 */
package com.meltavex.filter.gpuimage.custom;

import com.meltavex.filter.gpuimage.GPUImageTwoInputFilter;

public class GPUImageYMapFilter extends GPUImageTwoInputFilter {
    public GPUImageYMapFilter() {
        // A fragment at y 0.25 with red 0.8 takes its new red from inputImageTexture2 at (0.25,
        // 0.8).
        super("precision highp float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "     highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "     highp vec4 textureColor2;\n" +
                "     textureColor2.r = texture2D(inputImageTexture2, vec2(textureCoordinate.y,textureColor.r)).r;\n" +
                "     textureColor2.g = texture2D(inputImageTexture2, vec2(textureCoordinate.y,textureColor.g)).g;\n" +
                "     textureColor2.b = texture2D(inputImageTexture2, vec2(textureCoordinate.y,textureColor.b)).b;\n" +
                "     \n" +
                "     gl_FragColor = vec4(textureColor2.rgb,1.0);\n" +
                " }\n");
    }


}
