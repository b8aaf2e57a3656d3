/*
 * Brightens or darkens the image by scaling each color channel by 1 + brightness and keeping
 * alpha; brightness is sent to its uniform when the filter is initialized.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageAutoBrightnessFilter extends GPUImageFilterNewBlend {
    private int brightnessLocation;
    /**
     * 0 leaves colors unchanged; with 0.2, a red of 0.5 becomes 0.6, and results above 1 are
     * clamped when written to a normalized color buffer.
     */
    private float brightness = 0.0f;

    public GPUImageAutoBrightnessFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public final void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(this.programId, "brightness");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        setFloat(this.brightnessLocation, this.brightness);
    }

    /**
     * Passes position and texture coordinate through unchanged.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;uniform sampler2D inputImageTexture;uniform lowp float brightness;void main(){lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);textureColor.r += textureColor.r*brightness;textureColor.b += textureColor.b*brightness;textureColor.g += textureColor.g*brightness;gl_FragColor = vec4(textureColor.rgb, textureColor.w);}";
}
