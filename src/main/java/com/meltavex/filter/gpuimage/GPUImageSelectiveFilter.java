/*
 * Blends a sharp first input with a blurred second input so that a circular region around a chosen
 * point stays sharp and the image turns blurred with distance from it. onInit reads the uniform
 * locations and onInitialized pushes the stored defaults. Each setter both stores and uploads its
 * value, so values set before initialization still reach the shader.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

public class GPUImageSelectiveFilter extends GPUImageTwoInputBlendFilter {

    /**
     * The mix weight is smoothstep(0, excludeCircleRadius, distance), with distance measured in
     * texture coordinates: at the point only the sharp color shows, and at the radius or beyond
     * only the blurred one; with radius 0.5, a distance of 0.25 gives weight 0.5.
     */
    public static final String SELECTIVE_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "uniform mediump float excludeCircleRadius;\n" +
            "uniform lowp vec2 excludeCirclePoint;\n" +
            "uniform lowp float excludeBlurSize;\n" +
            "uniform highp float aspectRatio;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "lowp vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "\n" +
            "highp float distanceFromCenter = distance(excludeCirclePoint, textureCoordinate);\n" +
            "\n" +
            "gl_FragColor = mix(sharpImageColor, blurredImageColor, smoothstep(0.0, excludeCircleRadius, distanceFromCenter));\n" +
            "}\n" +
            "";

    private float excludeCircleRadius = 0.5f;
    /**
     * Centre in normalised texture coordinates; the default is the middle of the image.
     */
    private PointF excludeCirclePoint = new PointF(0.5f, 0.5f);
    private float excludeBlurSize = 0.09375f;
    private float aspectRatio;

    private int excludeCircleRadiusLocation;
    private int excludeCirclePointLocation;
    private int excludeBlurSizeLocation;
    private int aspectRatioLocation;

    public GPUImageSelectiveFilter() {
        super(SELECTIVE_FRAGMENT_SHADER);
    }

    @Override
    public final void onInit() {
        super.onInit();
        excludeCircleRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "excludeCircleRadius");
        excludeCirclePointLocation = GLES20.glGetUniformLocation(getProgram(), "excludeCirclePoint");
        excludeBlurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "excludeBlurSize");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");

    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(excludeCircleRadiusLocation, excludeCircleRadius);
        setExcludeCirclePoint(excludeCirclePoint);
        setExcludeBlurSize(excludeBlurSize);
    }

    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Recomputed from the base's output size on every resize and uploaded here, since
        // onInitialized does not push it.
        aspectRatio = outputWidth / outputHeight;
        setAspectRatio(aspectRatio);
    }

    public final void setAspectRatio(final float aspectRatio) {
        this.aspectRatio = aspectRatio;
        setFloat(aspectRatioLocation, aspectRatio);
    }

    /**
     * Keeps the caller's PointF object itself rather than a copy, so later changes to that object
     * also change this field.
     */
    public final void setExcludeCirclePoint(PointF excludeCirclePoint) {
        this.excludeCirclePoint = excludeCirclePoint;
        setPoint(excludeCirclePointLocation, excludeCirclePoint);
    }

    public final void setExcludeBlurSize(final float excludeBlurSize) {
        this.excludeBlurSize = excludeBlurSize;
        setFloat(excludeBlurSizeLocation, excludeBlurSize);
    }

    public final void setExcludeCircleRadius(final float excludeCircleRadius) {
        this.excludeCircleRadius = excludeCircleRadius;
        setFloat(excludeCircleRadiusLocation, excludeCircleRadius);
    }

}
