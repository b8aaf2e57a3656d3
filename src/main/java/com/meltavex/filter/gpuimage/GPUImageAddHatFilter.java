/*
 * Blends a second texture over the base image inside a rectangle, with the same coordinate
 * remapping as the bottom overlay, but multiplies the overlay colour by its alpha before adding
 * the base. onInit fetches the uniform locations, and onPreDraw re-sends every stored value on
 * each draw. setOpen(0) makes every pixel show the base unchanged.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageAddHatFilter extends GPUImageTwoInputFilter {
	/**
	 * While the rectangle is all zeros, its zero width and height make the test x > 0 && x < 0
	 * fail for every pixel, so only the base is drawn.
	 */
	private float[] hatRect = new float[] { 0.0f, 0.0f, 0.0f, 0.0f };
	private int hatRectLocation;

	private int rotation = 0;
	private int rotationLocation;
	private int flipVertical = 1;
	private int flipVerticalLocation;

	/**
	 * A value of 1 enables the overlay; setOpen(0) makes the shader output the base colour for
	 * every pixel, inside the rectangle or not.
	 */
	private int isOpen = 1;
	private int openLocation;

	public GPUImageAddHatFilter() {
		// Example: a red overlay (1, 0, 0, 0.5) over opaque blue gives red 1 * 0.5 = 0.5, blue 1 *
		// 1 * 0.5 = 0.5 and alpha 0.5 + 1 * 0.5 = 1, so the result is (0.5, 0, 0.5, 1).
		super("varying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\n"
				+ "     uniform sampler2D inputImageTexture;\n" + "     uniform sampler2D inputImageTexture2;\n"
				+ "     uniform highp vec4 hatRect;\n" + "     uniform int rotation;\n"
				+ "     uniform int isFlipVertical;\n" + "     uniform int isOpen;\n" + "     void main()\n"
				+ "     {\n" + "      highp float midX=hatRect.r;\n" + "      highp float midY=hatRect.g;\n"
				+ "      highp float midW=hatRect.b;\n" + "      highp float midH=hatRect.a;\n"
				+ "     lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
				+ "     if (textureCoordinate.x>midX&&textureCoordinate.x<midX+midW&&textureCoordinate.y>midY&&textureCoordinate.y<midY+midH)\n"
				+ "     {\n"
				+ "     highp vec2 po=max(vec2((textureCoordinate.x-midX)/midW,(textureCoordinate.y-midY)/midH),0.0);\n"
				+ "     lowp vec4 background;\n"
				+ "     if(rotation == 90&&isFlipVertical==1)"
				+ "           background = texture2D(inputImageTexture2, vec2(1.0-po.y,1.0-po.x));\n"
				+ "     if(rotation == 0)" + "           background = texture2D(inputImageTexture2, po);\n"
				+ "     if(rotation == 90&&isFlipVertical==0)"
				+ "           background = texture2D(inputImageTexture2, vec2(1.0-po.y,po.x));\n" + "     \n"
				+ "     lowp vec4 outputColor;\n" + "     \n"
				+ "     outputColor.r = background.r*background.a + base.r * base.a * (1.0 - background.a);\n"
				+ "\n"
				+ "     outputColor.g = background.g*background.a + base.g * base.a * (1.0 - background.a);\n"
				+ "     \n"
				+ "     outputColor.b = background.b*background.a + base.b * base.a * (1.0 - background.a);\n"
				+ "     \n" + "     outputColor.a = background.a + base.a * (1.0 - background.a);\n"
				+ "     gl_FragColor = outputColor;\n" + "     }\n" + "     else\n" + "     {\n"
				+ "        gl_FragColor = base;\n" + "     }\n"
				+ "      if(isOpen==0)" + "           gl_FragColor = base;" + "     }\n");
	}

	@Override
	public final void onInit() {
		super.onInit();
		hatRectLocation = GLES20.glGetUniformLocation(getProgram(), "hatRect");
		rotationLocation = GLES20.glGetUniformLocation(getProgram(), "rotation");
		flipVerticalLocation = GLES20.glGetUniformLocation(getProgram(), "isFlipVertical");
		openLocation = GLES20.glGetUniformLocation(getProgram(), "isOpen");
	}

	public final void setRotation(final int newRotation) {
		rotation = newRotation;
		setInteger(rotationLocation, rotation);
	}

	@Override
	public final void onPreDraw() {
		super.onPreDraw();

		setFloatVec4(hatRectLocation, hatRect);
		setRotation(rotation);
		setFlipVertical(flipVertical);
		setOpen(isOpen);
	}

	/**
	 * With rotation 90, a flag of 1 samples the overlay at (1 - po.y, 1 - po.x) and 0 samples at
	 * (1 - po.y, po.x); rotation 0 ignores the flag.
	 */
	public final void setFlipVertical(int flipVertical) {
		this.flipVertical = flipVertical;
		setInteger(flipVerticalLocation, this.flipVertical);
	}

	public final void setOpen(int open) {
		this.isOpen = open;
		setInteger(openLocation, this.isOpen);
	}
}
