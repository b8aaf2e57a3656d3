/*
 * Produces a black-and-white mask from the blue channel, with the threshold held in the
 * avgbBrightness uniform that onInit locates and onInitialized uploads.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Marks pixels whose blue channel is above the given brightness (and above 0.470588) white, all others black.
 */
public class GPUImageGetSkyFilter extends GPUImageFilterNewBlend {

	private int avgbBrightnessLocation;

	private float avgbBrightness;

	public GPUImageGetSkyFilter() {
		super("attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n" + "varying vec2 textureCoordinate;\n"
				+ " \n" + "void main()\n" + "{\n" + "    gl_Position = position;\n"
				+ "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}", "varying highp vec2 textureCoordinate;\n" + " \n"
				+ " uniform sampler2D inputImageTexture;\n" + " uniform mediump float avgbBrightness;\n" + " \n" + " void main()\n" + " {\n"
				+ "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" + "     lowp vec4 rgba;\n"
				+ "     \n" + "     if(textureColor.b>avgbBrightness&&textureColor.b>0.470588)\n" + "     {\n"
				+ "       rgba = vec4(1.0,1.0,1.0,1.0);\n" + "     }\n" + "     else\n" + "     {\n"
				+ "       rgba = vec4(0.0,0.0,0.0,1.0);\n" + "     }\n" + "     gl_FragColor = rgba;\n" + " }");

		// Because the shader also needs blue above 0.470588, the larger of the two thresholds
		// decides, so the default of 0.5 is the one that applies.
		avgbBrightness = 0.5f;
	}

	@Override
	public final void onInit() {
		super.onInit();

		avgbBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "avgbBrightness");
	}

	@Override
	public final void onInitialized() {
		super.onInitialized();

		avgbBrightness = avgbBrightness;

		setFloat(avgbBrightnessLocation, avgbBrightness);
	}

}
