/*
 * Strengthens colour per pixel on the GPU: every channel below the pixel's largest channel moves
 * toward that maximum. The amount grows with how far the maximum sits above the channel mean and
 * with a vibrance uniform. onInit looks up the uniform, and the stored vibrance is written again
 * before each draw, so every draw uses the last value given to setVibrance.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageNaturalSaturationFilter extends GPUImageFilterNewBlend {

    /**
     * Uniform handle for vibrance; keeps the Java default 0 until onInit fills it.
     */
    private int vibranceLocation;

    /**
     * Shader strength, starting at 1.0; a value of 0 makes amt 0, so pixels pass through
     * unchanged.
     */
    private float vibrance;

    public GPUImageNaturalSaturationFilter() {
        this((byte) 0);
    }

    private GPUImageNaturalSaturationFilter(byte unused) {
        // Example with vibrance 1: for r=0.6, g=0.5, b=0.5 the mean is 0.533, so amt =
        // (0.067*2)/(100/255) ≈ 0.34, and g and b each rise by 0.1*0.34 to about 0.534. A grey
        // pixel has its maximum equal to its mean, so amt is 0 and it is unchanged.
        super("attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + " \n"
                + "varying vec2 textureCoordinate;\n"
                + " \n"
                + "void main()\n"
                + "{\n"
                + "    gl_Position = position;\n"
                + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                + "}", "precision highp float;   \n"
                + " varying highp vec2 textureCoordinate;\n"
                + " \n"
                + " uniform sampler2D inputImageTexture;\n"
                + " uniform float vibrance;\n"
                + " \n"
                + " \n"
                + " void main()\n"
                + " {\n"
                + "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float big = max(textureColor.r, max(textureColor.g, textureColor.b));\n"
                + "    float avg = (textureColor.r + textureColor.g + textureColor.b) / 3.0;\n"
                + "    float amt = ((abs(big - avg) * 2.0) * vibrance) / (100.0/255.0);\n"
                + "    float diff;\n"
                + "    if(textureColor.r != big) { \n"
                + "       diff = big - textureColor.r; \n"
                + "       textureColor.r += diff * amt; \n"
                + "    } \n"
                + "    if(textureColor.g != big) { \n"
                + "       diff = big - textureColor.g; \n"
                + "       textureColor.g += diff * amt; \n"
                + "    } \n"
                + "    if(textureColor.b != big) { \n"
                + "       diff = big - textureColor.b; \n"
                + "       textureColor.b += diff * amt; \n"
                + "    } \n"
                + "    gl_FragColor = textureColor;\n"
                + "     \n"
                + " }");
        this.vibrance = 1.0F;
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Must run after super.onInit() so getProgram() refers to the program it set up.
        vibranceLocation = GLES20.glGetUniformLocation(getProgram(), "vibrance");
    }

    public final void setVibrance(float vibrance) {
        this.vibrance = vibrance;
        setFloat(vibranceLocation, this.vibrance);
    }

    @Override
    public final void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Sending the value again here means one set before onInit, when vibranceLocation was not
        // yet resolved, still reaches the program at draw time.
        setVibrance(this.vibrance);
    }

}
