/*
 * Darkens bright pixels by an amount fixed at construction. The value is queued as the highlight
 * uniform in onInitialized and reaches the shader on the first draw.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Darkens the highlights: pixels brighter than mid grey are scaled towards highlight (1 leaves the
 * image as it is, 0 halves the brightest ones), weighted by how bright they are.
 */
public class GPUImageHighlightFilter extends GPUImageFilterNewBlend {
    /**
     * Example: luminance 0.75 gives weight smoothstep(0.5, 1.0, 0.75) = 0.5, so with highlight 0
     * each channel is multiplied by 1 - 0.5 · 0.5 · 1 = 0.75. At luminance 0.5 or below the weight
     * is 0 and the pixel is unchanged.
     */
    public static final String HIGHLIGHT_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float highlight;\n"
            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump float weight = smoothstep(0.5, 1.0, dot(color.rgb, luminanceWeighting));\n"
            + "    gl_FragColor = vec4(color.rgb * (1.0 - 0.5 * weight * (1.0 - highlight)), color.a);\n"
            + "}";
    /**
     * -1 until onInit looks it up.
     */
    private int highlightLocation = -1;
    private float highlight;

    public GPUImageHighlightFilter(float highlight) {
        super(HIGHLIGHT_FRAGMENT_SHADER);
        this.highlight = highlight;
    }

    @Override
    public void onInit() {
        super.onInit();
        highlightLocation = GLES20.glGetUniformLocation(getProgram(), "highlight");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queued, not set now, because the program is not current here; nothing in this class sets
        // the uniform again.
        setFloat(highlightLocation, highlight);
    }
}
