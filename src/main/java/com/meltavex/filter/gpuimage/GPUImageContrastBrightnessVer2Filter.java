/*
 * Remaps each color channel through a lookup texture in the second input that holds one row per
 * contrast setting; contrast 0 skips the lookup and passes colors through. setContrast stores the
 * value and sends it, and onInitialized sends the stored value again.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageContrastBrightnessVer2Filter extends GPUImageTwoInputFilter {
    /**
     * Integer setting; the shader maps -150 to row 0.0 and 150 to row 1.0 through (contrast + 150)
     * / 300.
     */
    private int contrast = 0;
    private int contrastLocation;

    public GPUImageContrastBrightnessVer2Filter() {
        super(CONTRASTBRIGHTNESS_VER2_SHADER);
    }

    @Override
    public final void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    public final void setContrast(int contrast) {
        this.contrast = contrast;
        setInteger(contrastLocation, this.contrast);
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setInteger(contrastLocation, this.contrast);
    }

    /**
     * Each channel is looked up on its own, with its value as the column, and only the matching
     * channel of that sample is kept; for example, red reads the table's red at x = red. For
     * contrast 30 the row is 180 / 300 = 0.6. Output alpha is 1 after a lookup, while contrast 0
     * keeps the source alpha.
     */
    public static final String CONTRASTBRIGHTNESS_VER2_SHADER =
            "varying highp vec2 textureCoordinate;\n"
                    + " varying highp vec2 textureCoordinate2;\n"
                    + "\n"
                    + " uniform sampler2D inputImageTexture;\n"
                    + " uniform sampler2D inputImageTexture2;\n"
                    + " uniform int contrast;\n"
                    + " \n"
                    + " void main()\n"
                    + " {\n"
                    + "    mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    if(contrast==0)"
                    + "    { gl_FragColor = textureColor;}\n"
                    + "    else\n"
                    + "    {\n"
                    + "       highp float contrastIndex;\n"
                    + "       contrastIndex = float(contrast);\n"
                    + "       contrastIndex = (contrastIndex+150.0)/300.0;\n"
                    + "       highp vec2 maprIdx = vec2(textureColor.r,contrastIndex);\n"
                    + "       highp vec2 mapgIdx = vec2(textureColor.g,contrastIndex);\n"
                    + "       highp vec2 mapbIdx = vec2(textureColor.b,contrastIndex);\n"
                    + "       mediump vec4 textureColor2r = texture2D(inputImageTexture2, maprIdx);\n"
                    + "       mediump vec4 textureColor2g = texture2D(inputImageTexture2, mapgIdx);\n"
                    + "       mediump vec4 textureColor2b = texture2D(inputImageTexture2, mapbIdx);\n"
                    + "       gl_FragColor = vec4(textureColor2r.r,textureColor2g.g,textureColor2b.b,1.0);\n"
                    + "    }\n"
                    + " }";
}
