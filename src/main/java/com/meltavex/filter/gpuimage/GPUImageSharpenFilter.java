/*
 * Sharpening filter. Besides the sharpness uniform, it sets the texel size from the output size,
 * so the four neighbour samples sit exactly one pixel away. onOutputSizeChanged must therefore
 * run, with the real output size, before drawing. setSharpness updates the field and the uniform.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Unsharp sharpening: each pixel is pushed away from the mean of its four neighbours by sharpness
 * (0 leaves the image as it is).
 */
public class GPUImageSharpenFilter extends GPUImageFilterNewBlend {
    public static final String SHARPEN_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float texelWidth;\n"
            + "uniform highp float texelHeight;\n"
            + "uniform lowp float sharpness;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec3 left = texture2D(inputImageTexture, textureCoordinate - vec2(texelWidth, 0.0)).rgb;\n"
            + "    lowp vec3 right = texture2D(inputImageTexture, textureCoordinate + vec2(texelWidth, 0.0)).rgb;\n"
            + "    lowp vec3 top = texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelHeight)).rgb;\n"
            + "    lowp vec3 bottom = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelHeight)).rgb;\n"
            + "    lowp vec3 result = color.rgb * (1.0 + 4.0 * sharpness) - (left + right + top + bottom) * sharpness;\n"
            + "    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n"
            + "}";
    private int sharpnessLocation = -1;
    private int texelWidthLocation = -1;
    private int texelHeightLocation = -1;
    /**
     * Stored so the value set in the constructor reaches the shader in onInitialized.
     */
    private float sharpness;

    public GPUImageSharpenFilter() {
        this(0.0f);
    }

    public GPUImageSharpenFilter(float sharpness) {
        super(SHARPEN_FRAGMENT_SHADER);
        this.sharpness = sharpness;
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSharpness(sharpness);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One texel in texture units, e.g. 1/1000 for a 1000-pixel-wide output.
        setFloat(texelWidthLocation, 1.0f / width);
        setFloat(texelHeightLocation, 1.0f / height);
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        setFloat(sharpnessLocation, sharpness);
    }
}
