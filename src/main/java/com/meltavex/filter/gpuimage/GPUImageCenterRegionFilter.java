/*
 * Blends the second input over the first with a weight that grows with distance from centerPts,
 * leaving a clear disc of radius r in the middle. radius and centerPts are sent only when the
 * filter is initialized.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageCenterRegionFilter extends GPUImageTwoInputFilter {
    private float radius = 0.0f;
    private int radiusLocation;
    private float[] centerPts = {0.5f, 0.5f};
    private int centerPtsLocation;

    public GPUImageCenterRegionFilter() {
        super(CENTER_REGION_FILTER);
    }

    @Override
    public final void onInit() {
        super.onInit();
        centerPtsLocation = GLES20.glGetUniformLocation(getProgram(), "centerPts");
        // The shader names the radius uniform r.
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "r");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(radiusLocation, this.radius);
        setFloatVec2(centerPtsLocation, this.centerPts);
    }

    /**
     * The second input is read with its axes swapped and both mirrored, at (1 - y, 1 - x). The
     * weight is 0 inside r and rises linearly to 1 at distance 0.5, clamped beyond that. With r
     * 0.2, a pixel 0.35 away gets (0.35 - 0.2) / 0.3 = 0.5, which is further scaled by the second
     * input's alpha. The first input's alpha is kept.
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
                    + "     background = texture2D(inputImageTexture2, vec2(1.0-textureCoordinate.y,1.0-textureCoordinate.x));\n"
                    + "     highp float dist =distance(textureCoordinate,centerPts);\n"
                    + "     highp float alpha;\n"
                    + "     if(dist>r) \n"
                    + "alpha = (dist-r)/(0.5-r);\n"
                    + "     else\n"
                    + "alpha = 0.0;\n"
                    + "     alpha = clamp(alpha,0.0,1.0);\n"
                    + "     gl_FragColor = vec4(mix(base.rgb, background.rgb, background.a * alpha), base.a);\n"
                    + " }";
}
