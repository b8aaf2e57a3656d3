/*
 * Blends the second input over the first with a weight that rises from 0 at radius r around
 * centerPts; radius and centerPts are sent only when the filter is initialized.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageCenterRegionTiltShiftFilter extends GPUImageTwoInputBlendFilter {
    private float radius = 0.0f;
    private int radiusLocation;
    private float[] centerPts = {0.5f, 0.5f};
    private int centerPtsLocation;

    public GPUImageCenterRegionTiltShiftFilter() {
        super(CENTER_REGION_FILTER);
    }

    @Override
    public final void onInit() {
        super.onInit();
        centerPtsLocation = GLES20.glGetUniformLocation(getProgram(), "centerPts");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "r");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(radiusLocation, this.radius);
        setFloatVec2(centerPtsLocation, this.centerPts);
    }

    /**
     * Unlike GPUImageCenterRegionFilter, this reads the second input at textureCoordinate2 as
     * given and ramps the weight as (dist - r) / (1 - r) without clamping. With r 0.2, a pixel 0.6
     * away gets 0.4 / 0.8 = 0.5. With the default centre and r 0, a corner about 0.707 away gets
     * about 0.707, so the weight stays below 1 across the image. The weight is multiplied by the
     * second input's alpha, and the first input's alpha is kept.
     */
    public static final String CENTER_REGION_FILTER =
            " varying highp vec2 textureCoordinate;\n"
                    + " varying highp vec2 textureCoordinate2;\n"
                    + "\n"
                    + " uniform sampler2D inputImageTexture;\n"
                    + " uniform sampler2D inputImageTexture2;\n"
                    + " uniform highp vec2 centerPts;\n"
                    + " uniform highp float r;\n"
                    + " \n"
                    + " void main()\n"
                    + " {\n"
                    + "     lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "     lowp vec4 background; \n"
                    + "     background = texture2D(inputImageTexture2, textureCoordinate2);\n"
                    + "     highp float dist =distance(textureCoordinate,centerPts);\n"
                    + "     highp float alpha;\n"
                    + "     if(dist>r) \n"
                    + "alpha = (dist-r)/(1.0-r);\n"
                    + "     else\n"
                    + "alpha = 0.0;\n"
                    + "     gl_FragColor = vec4(mix(base.rgb, background.rgb, background.a * alpha), base.a);\n"
                    + " }";
}
