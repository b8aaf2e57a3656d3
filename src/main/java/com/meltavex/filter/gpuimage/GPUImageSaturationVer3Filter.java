package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Adjusts the saturation of an image
 * <p>
 * 饱和度调节
 */
public class GPUImageSaturationVer3Filter extends GPUImageFilterNewBlend {

    /**
     * S is HSL saturation: delta over adVal when lightness is below 0.5, else delta over 2 -
     * adVal. The + 0.001 keeps each divisor nonzero, for pure black (adVal 0) and pure white
     * (adVal 2), and S is at least 0.001 where it becomes the divisor below. A saturation
     * at or below 0 scales each channel's distance from L directly. A positive value is remapped
     * first. For example, saturation 0.5 with S 0.2 gives 1 / (1 - 0.5) - 1 = 1.
     */
    public static final String VERSION_THREE_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform highp float saturation;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     mediump float S;\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     lowp float maxVal=max(textureColor.r,max(textureColor.g,textureColor.b));\n" +
            "     lowp float minVal=min(textureColor.r,min(textureColor.g,textureColor.b));\n" +
            "     mediump float delta=maxVal-minVal;\n" +
            "     mediump float adVal=maxVal+minVal;\n" +
            "     mediump float L=adVal/2.0;\n" +
            "     if (L<0.5)\n" +
            "     {\n" +
            "         S=delta/(adVal+0.001);\n" +
            "     }\n" +
            "     else\n" +
            "     {\n" +
            "         S=delta/(2.0-adVal+0.001);\n" +
            "     }\n" +
            "     mediump float sVal=saturation;\n" +
            "     if (saturation>0.0)\n" +
            "     {\n" +
            "         sVal=saturation+S>=1.0?max(S,0.001):1.0-sVal;\n" +
            "         sVal=1.0/sVal-1.0;\n" +
            "     }\n" +
            "     lowp vec3 texRes=clamp(textureColor.rgb+(textureColor.rgb-L)*sVal,0.0,1.0);\n" +
            "     gl_FragColor=vec4(texRes,textureColor.a);\n" +
            " }\n";

    private int saturationLocation;
    private float saturation;

    public GPUImageSaturationVer3Filter() {
        // Any value above 0 takes the remapped path. When saturation + S reaches 1, sVal becomes 1
        // / S - 1.
        this(1.0f);
    }

    public GPUImageSaturationVer3Filter(float newSaturation) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                VERSION_THREE_FRAGMENT_SHADER);
        saturation = newSaturation;
    }

    @Override
    public final void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    /**
     * The field is stored so that onInitialized can upload the latest value again after a re-init.
     */
    public final void setSaturation(final float newSaturation) {
        saturation = newSaturation;
        setFloat(saturationLocation, saturation);
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setSaturation(saturation);
    }

}
