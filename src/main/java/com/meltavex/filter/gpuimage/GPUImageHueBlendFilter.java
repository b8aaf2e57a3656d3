/*
 * Takes the overlay's hue and rebuilds a colour with the base pixel's saturation and brightness.
 * That colour is mixed into the base by the overlay's alpha, and the base alpha is kept.
 */
package com.meltavex.filter.gpuimage;

/**
 * Hue blend: the hue of the second input with the saturation and value of the first, weighted by the second's alpha.
 */
public class GPUImageHueBlendFilter extends GPUImageTwoInputBlendFilter {
    /**
     * p and q sort the overlay channels with step and mix, without branches, and 1.0e-10 keeps the
     * divisions finite for grey or black pixels. Example: overlay (1, 0, 0) gives hue 0. Base
     * (0.5, 0.25, 0.25) has value 0.5 and saturation 0.5, and the hue rebuilds to rgb (1, 0, 0).
     * So result = 0.5 · mix(1, rgb, 0.5) = (0.5, 0.25, 0.25), the base itself.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    highp vec4 k = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n"
            + "    highp vec4 p = mix(vec4(overlay.bg, k.wz), vec4(overlay.gb, k.xy), step(overlay.b, overlay.g));\n"
            + "    highp vec4 q = mix(vec4(p.xyw, overlay.r), vec4(overlay.r, p.yzx), step(p.x, overlay.r));\n"
            + "    highp float hue = abs(q.z + (q.w - q.y) / (6.0 * (q.x - min(q.w, q.y)) + 1.0e-10));\n"
            + "    highp float maxValue = max(base.r, max(base.g, base.b));\n"
            + "    highp float saturation = (maxValue - min(base.r, min(base.g, base.b))) / (maxValue + 1.0e-10);\n"
            + "    highp vec3 rgb = clamp(abs(fract(vec3(hue) + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - vec3(3.0)) - vec3(1.0), 0.0, 1.0);\n"
            + "    highp vec3 result = maxValue * mix(vec3(1.0), rgb, saturation);\n"
            + "    gl_FragColor = vec4(mix(base.rgb, result, overlay.a), base.a);\n"
            + "}";

    public GPUImageHueBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
