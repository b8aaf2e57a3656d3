/*
 * Selective-colour filter. The constructor turns the percent arguments into fractions and keeps
 * them in final fields. onInit looks up the three uniform locations, and onInitialized then passes
 * the fixed values. The shader gives each pixel a weight for the chosen range and moves its inks
 * by that weighted change.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Selective colour: changes the cyan, magenta, yellow and black ink of the pixels that belong to
 * one colour range, in percent (-100..100). Ranges: 1 reds, 2 yellows, 3 greens, 4 cyans, 5 blues,
 * 6 magentas, 7 whites, 8 neutrals, 9 blacks. Method 0 is relative (the change is scaled by the
 * ink already there), 1 absolute.
 */
public class GPUImageOptionalColorsFilter extends GPUImageFilterNewBlend {
    /**
     * Worked example with range 1 and pixel (0.8,0.4,0.2): red is the max, so weight = 0.8-0.4 =
     * 0.4 and ink = (0.2,0.6,0.8). With cyan -50 and method 0, change = -0.5*0.2 = -0.1. New cyan
     * ink is 0.2-0.04 = 0.16, so red becomes 0.84. Black is added to all three ink channels. A
     * pixel whose dominant channel doesn't fit ranges 1..6, or a grey pixel (max equals mid), gets
     * weight 0. Any other colorRange value also gives weight 0.
     */
    public static final String OPTIONAL_COLORS_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform int colorRange;\n"
            + "uniform int method;\n"
            + "uniform highp vec4 adjustment;\n"
            + "void main()\n"
            + "{\n"
            + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float maxValue = max(color.r, max(color.g, color.b));\n"
            + "    highp float minValue = min(color.r, min(color.g, color.b));\n"
            + "    highp float midValue = color.r + color.g + color.b - maxValue - minValue;\n"
            + "    highp float weight = 0.0;\n"
            + "    if (colorRange == 1 && color.r == maxValue) weight = maxValue - midValue;\n"
            + "    else if (colorRange == 2 && color.b == minValue) weight = midValue - minValue;\n"
            + "    else if (colorRange == 3 && color.g == maxValue) weight = maxValue - midValue;\n"
            + "    else if (colorRange == 4 && color.r == minValue) weight = midValue - minValue;\n"
            + "    else if (colorRange == 5 && color.b == maxValue) weight = maxValue - midValue;\n"
            + "    else if (colorRange == 6 && color.g == minValue) weight = midValue - minValue;\n"
            + "    else if (colorRange == 7) weight = clamp((minValue - 0.5) * 2.0, 0.0, 1.0);\n"
            + "    else if (colorRange == 8) weight = clamp(1.0 - (abs(maxValue - 0.5) + abs(minValue - 0.5)), 0.0, 1.0);\n"
            + "    else if (colorRange == 9) weight = clamp((0.5 - maxValue) * 2.0, 0.0, 1.0);\n"
            + "    highp vec3 ink = vec3(1.0) - color.rgb;\n"
            + "    highp vec3 change = adjustment.rgb + vec3(adjustment.a);\n"
            + "    if (method == 0) change = change * ink;\n"
            + "    highp vec3 newInk = clamp(ink + change * weight, 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(vec3(1.0) - newInk, color.a);\n"
            + "}";
    /**
     * Set only in the constructor, so a filter's settings can't change after it is built; build a
     * new filter to change them.
     */
    private final int colorRange;
    private final int method;
    private final float[] adjustment;
    private int colorRangeLocation = -1;
    private int methodLocation = -1;
    private int adjustmentLocation = -1;

    public GPUImageOptionalColorsFilter(int colorRange, int method, int cyan, int magenta, int yellow, int black) {
        super(OPTIONAL_COLORS_FRAGMENT_SHADER);
        this.colorRange = colorRange;
        this.method = method;
        // Percent to fraction, ordered cyan, magenta, yellow, black to match adjustment.r, g, b,
        // a. For example, 25 becomes 0.25.
        this.adjustment = new float[]{cyan / 100f, magenta / 100f, yellow / 100f, black / 100f};
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations exist only once the program is linked, so these lookups must follow
        // super.onInit.
        colorRangeLocation = GLES20.glGetUniformLocation(getProgram(), "colorRange");
        methodLocation = GLES20.glGetUniformLocation(getProgram(), "method");
        adjustmentLocation = GLES20.glGetUniformLocation(getProgram(), "adjustment");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Passed here rather than in the constructor because the locations are only known after
        // onInit.
        setInteger(colorRangeLocation, colorRange);
        setInteger(methodLocation, method);
        setFloatVec4(adjustmentLocation, adjustment);
    }
}
