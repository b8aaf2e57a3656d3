/*
 * Rotates the input image by a quarter turn inside the fragment shader, with the direction picked
 * by an integer fixed at construction. onInit looks up the uniform's location and onInitialized
 * uploads the stored value, so both must run before the first draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageRotateFilter extends GPUImageFilterNewBlend {

    /**
     * With flag 0, output (x, y) samples input (y, 1 - x), so output (0, 0) reads input (0, 1);
     * any other flag value samples (1 - y, x), the opposite turn.
     */
    public static final String VERSION_THREE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform int flag; \n" +
            " void main()\n" +
            " {\n" +
            "     highp vec2 rotCoord;\n" +
            "   if(flag ==0)\n" +
            "   {\n" +
            "     rotCoord.x = textureCoordinate.y;\n" +
            "     rotCoord.y = 1.0- textureCoordinate.x;\n" +
            "   }\n" +
            "   else\n" +
            "   {     rotCoord.x = 1.0-textureCoordinate.y;\n" +
            "     rotCoord.y = textureCoordinate.x;\n" +
            "   }     lowp vec4 textureColor = texture2D(inputImageTexture, rotCoord);\n" +
            "     \n" +
            "     gl_FragColor = textureColor;\n" +
            " }";

    private int flag;
    private int flagLocation;
    public GPUImageRotateFilter() {
        this(0);
    }

    public GPUImageRotateFilter(int flag) {
        super(VERSION_THREE_FRAGMENT_SHADER);
        this.flag = flag;

    }
    @Override
    public final void onInit() {
        super.onInit();
        flagLocation = GLES20.glGetUniformLocation(getProgram(), "flag");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setInteger(flagLocation,flag);
    }
}
