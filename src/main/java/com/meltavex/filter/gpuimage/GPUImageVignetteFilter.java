/*
 * Fades each pixel towards black by a smoothstep of its distance from the image centre. The two
 * edges are held in fields and pushed as uniforms once the program is initialised.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Darkens towards the corners: from vignetteStart to vignetteEnd (distances from the centre in
 * texture units) the colour fades to black.
 */
public class GPUImageVignetteFilter extends GPUImageFilterNewBlend {
    /**
     * With the defaults a corner lies at distance about 0.707, so smoothstep(0.3, 0.75, 0.707) is
     * about 0.97 and the corner is almost black; distances are in texture units, so a non-square
     * image gets an oval vignette.
     */
    public static final String VIGNETTE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float vignetteStart;\n"
            + "uniform highp float vignetteEnd;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float d = distance(textureCoordinate, vec2(0.5, 0.5));\n"
            + "    lowp float amount = smoothstep(vignetteStart, vignetteEnd, d);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, vec3(0.0), amount), color.a);\n"
            + "}";
    private int vignetteStartLocation = -1;
    private int vignetteEndLocation = -1;
    private float vignetteStart = 0.3f;
    private float vignetteEnd = 0.75f;

    public GPUImageVignetteFilter() {
        super(VIGNETTE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        vignetteStartLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        vignetteEndLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setVignetteStart(vignetteStart);
        setVignetteEnd(vignetteEnd);
    }

    /**
     * The value is stored as well as sent, so onInitialized can resend a value that was set
     * earlier.
     */
    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
        setFloat(vignetteStartLocation, vignetteStart);
    }

    public void setVignetteEnd(float vignetteEnd) {
        this.vignetteEnd = vignetteEnd;
        setFloat(vignetteEndLocation, vignetteEnd);
    }
}
