/*
 * Runs one fragment shader that applies every basic adjustment in a fixed order: brightness,
 * contrast, saturation, temperature, shadow tint and lift, hue rotation, fade, then vignette,
 * clamping to 0..1 and keeping the source alpha. Each scalar setting sits at the same index in
 * NAMES, values and locations. onInit looks up the uniform locations, onInitialized sends every
 * stored value, and each setter both stores its value and sends it, so settings made before
 * initialisation are not lost.
 */
package com.meltavex.filter.gpuimage.custom;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilterNewBlend;

/**
 * All the basic adjustments in one pass, each neutral at its default: brightness, contrast and
 * saturation (-1..1), colour temperature (-1 cool .. 1 warm), shadow colour balance (red, green,
 * blue shifts), light/shadow (lifts the darks when positive), fade (0..1), hue level (0..1,
 * 0.5 keeps the hue) and vignette (level 0..1 between the settings' start and end distances).
 */
public class GPUImageInsFineTuneFilter extends GPUImageFilterNewBlend {
    /**
     * The position of each name is the index shared with values and locations and the number each
     * setter passes to setValue, so reordering one means reordering all four.
     */
    private static final String[] NAMES = {"brightness", "contrast", "saturation", "colorTemp", "fade",
            "lightShadow", "hueLevel", "vignetteLevel"};
    /**
     * Every adjustment is neutral at 0 except hueLevel at index 6, where 0.5 gives a rotation
     * angle of zero in the shader.
     */
    private final float[] values = {0f, 0f, 0f, 0f, 0f, 0f, 0.5f, 0f};
    /**
     * Stays at -1 for every entry until onInit fills it in.
     */
    private final int[] locations = {-1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Red, green and blue shifts for the shadows. The shader scales them by 0.2 and by darkness,
     * so 1.0 on red adds at most 0.2 to a fully dark pixel.
     */
    private float[] colorBalanceShadows = {0f, 0f, 0f};
    /**
     * Smoothstep edges for the vignette: nothing is darkened nearer the centre than 0.3, and the
     * full vignetteLevel applies from 0.75 out. An image corner lies about 0.707 from the centre.
     */
    private float[] vignetteSettings = {0.3f, 0.75f};
    private int colorBalanceShadowsLocation = -1;
    private int vignetteSettingsLocation = -1;

    public GPUImageInsFineTuneFilter() {
        // Brightness adds half its value, so 0.4 gives +0.2. Contrast scales around 0.5, so with
        // 0.5 a channel at 0.8 becomes 0.95. Saturation mixes away from luminance grey, and -1
        // gives greyscale. darkness is 1 at luminance 0 and 0 from 0.5 up, and it uses the
        // luminance taken before saturation and temperature. Fade 1 maps black to 0.2 and white to
        // 0.95. The vignette distance runs from (0.5, 0.5) in texture units.
        super("varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform highp float brightness;\n"
                + "uniform highp float contrast;\n"
                + "uniform highp float saturation;\n"
                + "uniform highp float colorTemp;\n"
                + "uniform highp float fade;\n"
                + "uniform highp float lightShadow;\n"
                + "uniform highp float hueLevel;\n"
                + "uniform highp float vignetteLevel;\n"
                + "uniform highp vec3 colorBalanceShadows;\n"
                + "uniform highp vec2 vignetteSettings;\n"
                + "const highp vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
                + "void main()\n"
                + "{\n"
                + "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    highp vec3 result = color.rgb + vec3(brightness * 0.5);\n"
                + "    result = (result - vec3(0.5)) * (1.0 + contrast) + vec3(0.5);\n"
                + "    highp float luminance = dot(result, luminanceWeighting);\n"
                + "    result = mix(vec3(luminance), result, 1.0 + saturation);\n"
                + "    result += vec3(colorTemp, 0.0, -colorTemp) * 0.1;\n"
                + "    highp float darkness = 1.0 - smoothstep(0.0, 0.5, luminance);\n"
                + "    result += colorBalanceShadows * 0.2 * darkness + vec3(lightShadow * darkness);\n"
                + "    highp float angle = (hueLevel - 0.5) * 6.2831853;\n"
                + "    highp vec3 yiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312) * result;\n"
                + "    yiq.yz = mat2(cos(angle), sin(angle), -sin(angle), cos(angle)) * yiq.yz;\n"
                + "    result = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703) * yiq;\n"
                + "    result = result * (1.0 - 0.25 * fade) + vec3(0.2 * fade);\n"
                + "    highp float d = distance(textureCoordinate, vec2(0.5));\n"
                + "    result *= 1.0 - vignetteLevel * smoothstep(vignetteSettings.x, vignetteSettings.y, d);\n"
                + "    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n"
                + "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < NAMES.length; i++) {
            // glGetUniformLocation returns -1 for a name that is not an active uniform of the
            // program.
            locations[i] = GLES20.glGetUniformLocation(getProgram(), NAMES[i]);
        }
        colorBalanceShadowsLocation = GLES20.glGetUniformLocation(getProgram(), "colorBalanceShadows");
        vignetteSettingsLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteSettings");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        for (int i = 0; i < NAMES.length; i++) {
            // Sends every stored value again, so values set before the program existed reach the
            // shader.
            setFloat(locations[i], values[i]);
        }
        setFloatVec3(colorBalanceShadowsLocation, colorBalanceShadows);
        setFloatVec2(vignetteSettingsLocation, vignetteSettings);
    }

    /**
     * Stores the value so onInitialized can send it again later, then sends it at once through
     * locations[index].
     */
    private void setValue(int index, float value) {
        values[index] = value;
        setFloat(locations[index], value);
    }

    public void setBrightness(float brightness) {
        setValue(0, brightness);
    }

    public void setContrast(float contrast) {
        setValue(1, contrast);
    }

    public void setSaturation(float saturation) {
        setValue(2, saturation);
    }

    public void setColorTemp(float colorTemp) {
        setValue(3, colorTemp);
    }

    public void setFade(float fade) {
        setValue(4, fade);
    }

    public void setLightShadow(float lightShadow) {
        setValue(5, lightShadow);
    }

    public void setHueLevel(float hueLevel) {
        // The angle is (hueLevel - 0.5) * 2π. 0.75 turns the chroma by 90 degrees, while 0 and 1
        // both give a half turn (-π and π), which yields the same colours.
        setValue(6, hueLevel);
    }

    public void setVignetteLevel(float vignetteLevel) {
        // 0 turns the vignette off; 1 makes pixels beyond the end distance black.
        setValue(7, vignetteLevel);
    }

    public void setColorBalanceShadows(float[] colorBalanceShadows) {
        // The caller's array is kept, not copied, and onInitialized sends whatever it holds at
        // that time.
        this.colorBalanceShadows = colorBalanceShadows;
        setFloatVec3(colorBalanceShadowsLocation, colorBalanceShadows);
    }

    /** Start and end distances of the vignette from the centre, in texture units. */
    public void setVignetteSettings(float[] vignetteSettings) {
        // GLSL leaves smoothstep undefined unless the first edge is below the second, so the start
        // must stay smaller than the end. The array is kept, not copied.
        this.vignetteSettings = vignetteSettings;
        setFloatVec2(vignetteSettingsLocation, vignetteSettings);
    }
}
