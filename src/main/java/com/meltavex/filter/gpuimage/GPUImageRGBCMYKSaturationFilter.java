/*
 * Scales saturation per hue range. The six factors live in one array, indexed red, yellow, green,
 * cyan, blue, magenta. The constructor sets green and yellow, and setMagentaSaturation sets
 * magenta. Each time, the whole array is sent to the saturations uniform. The shader finds the hue
 * sector, blends the factors of the two nearest ranges, then mixes between grey and the colour.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Saturation per hue range: each pixel's saturation is scaled by the factor of the red, yellow,
 * green, cyan, blue or magenta range its hue lies in (blended between neighbouring ranges).
 * Factors of 1 leave the image as it is.
 */
public class GPUImageRGBCMYKSaturationFilter extends GPUImageFilterNewBlend {
    /**
     * hue runs 0..6, one unit per range. The 1e-10 keeps the division finite for grey pixels. Each
     * range i adds a tent weight of 1 minus its wrapped distance, so at most two ranges count and
     * their weights sum to 1. For example, hue 1.5 gives 0.5*yellow + 0.5*green. mod keeps reds
     * with g < b in 0..6. The luminance weights sum to 1, so a grey pixel stays the same whatever
     * the factor.
     */
    public static final String RGBCMYK_SATURATION_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform highp float saturations[6];\n"
            + "const highp vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float maxValue = max(color.r, max(color.g, color.b));\n"
            + "    highp float minValue = min(color.r, min(color.g, color.b));\n"
            + "    highp float delta = maxValue - minValue + 1.0e-10;\n"
            + "    highp float hue;\n"
            + "    if (maxValue == color.r) hue = mod((color.g - color.b) / delta, 6.0);\n"
            + "    else if (maxValue == color.g) hue = (color.b - color.r) / delta + 2.0;\n"
            + "    else hue = (color.r - color.g) / delta + 4.0;\n"
            + "    highp float factor = 0.0;\n"
            + "    for (int i = 0; i < 6; i++) {\n"
            + "        highp float d = abs(hue - float(i));\n"
            + "        d = min(d, 6.0 - d);\n"
            + "        factor += saturations[i] * max(0.0, 1.0 - d);\n"
            + "    }\n"
            + "    highp vec3 grey = vec3(dot(color.rgb, luminanceWeighting));\n"
            + "    gl_FragColor = vec4(clamp(mix(grey, color.rgb, factor), 0.0, 1.0), color.a);\n"
            + "}";
    /** Red, yellow, green, cyan, blue, magenta. */
    private final float[] saturations = {1f, 1f, 1f, 1f, 1f, 1f};
    private int saturationsLocation = -1;

    public GPUImageRGBCMYKSaturationFilter() {
        this(1.0f, 1.0f);
    }

    /**
     * The arguments are green then yellow, stored at indices 2 and 1; all other ranges stay at 1.
     */
    public GPUImageRGBCMYKSaturationFilter(float green, float yellow) {
        super(RGBCMYK_SATURATION_FRAGMENT_SHADER);
        saturations[2] = green;
        saturations[1] = yellow;
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationsLocation = GLES20.glGetUniformLocation(getProgram(), "saturations");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends a copy, so the array handed over is never the field that later setters change.
        setFloatArray(saturationsLocation, saturations.clone());
    }

    public void setMagentaSaturation(float magenta) {
        // Only magenta changes; the other five factors keep their current values.
        saturations[5] = magenta;
        setFloatArray(saturationsLocation, saturations.clone());
    }
}
