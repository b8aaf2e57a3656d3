/*
 * Maps each color through a 33-step lookup table in the second input: red picks the column, blue
 * picks one of 33 bands down the texture, and green picks the position inside that band. For blue
 * 0.5 and green 0.5 the row is 16/33 + 0.5/33, about 0.5, and the output alpha is always 1.
 */
package com.meltavex.filter.gpuimage;

public class GPUImageColorSpaceFilter extends GPUImageTwoInputFilter {
    public GPUImageColorSpaceFilter() {
        super("  varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                "\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " \n" +
                " void main()\n" +
                " {\n" +
                "    highp float gridStep =33.0;\n" +
                "    highp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    highp float bIndex = floor(base.b*gridStep)/gridStep;\n" +
                "    highp float gIndex = (base.g*((gridStep-2.0)/gridStep)+1.0/gridStep)/(gridStep);\n" +
                "    highp vec2 mapCoord = vec2(base.r,bIndex+gIndex);\n" +
                "    lowp  vec4 mapColor = texture2D(inputImageTexture2, mapCoord);\n" +
                "    \n" +
                "    gl_FragColor = vec4(mapColor.rgb, 1.0);\n" +
                " }");
    }
}
