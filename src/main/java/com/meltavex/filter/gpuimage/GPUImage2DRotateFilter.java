/*
 * Rotates the image by theta radians about the texture centre in a fragment shader. The
 * constructor stores theta and the two texel scales, onInit looks up their uniform locations in
 * the program, and onPreDraw sends the stored values before each draw. There are no setters, so
 * the three values stay as constructed.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImage2DRotateFilter extends GPUImageFilterNewBlend {
	private float theta;
	private float texelWidthOffset;
	private float texelHeightOffset;
	private int thetaLocation;
	private int texelWidthOffsetLocation;
	private int texelHeightOffsetLocation;

	public GPUImage2DRotateFilter(float theta, float texelWidthOffset, float texelHeightOffset) {
		// The shader centres each coordinate on (0.5, 0.5), scales x and y by the texel offsets
		// and rotates them. It then divides by the rotated extent so the image fits and shifts the
		// result back. Example: with both offsets 1, theta 0 leaves coordinates unchanged, and
		// theta pi/2 samples (x, y) from (1 - y, x), a quarter turn.
		super("varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform highp float theta;\n uniform highp float texelWidthOffset;\n uniform highp float texelHeightOffset;\n \n void main()\n {\n     highp vec2 rotCoord;\n     rotCoord.x = cos(theta)*(textureCoordinate.x-0.5)*texelWidthOffset-sin(theta)*(textureCoordinate.y-0.5)*texelHeightOffset;\n     rotCoord.y = sin(theta)*(textureCoordinate.x-0.5)*texelWidthOffset+cos(theta)*(textureCoordinate.y-0.5)*texelHeightOffset;\n     rotCoord.x = rotCoord.x/(abs(sin(theta))*texelHeightOffset+abs(cos(theta))*texelWidthOffset);\n     rotCoord.y = rotCoord.y/(abs(sin(theta))*texelWidthOffset+abs(cos(theta))*texelHeightOffset);\n     \n     lowp vec4 textureColor;\n       textureColor = texture2D(inputImageTexture, (rotCoord+0.5));\n     gl_FragColor = textureColor;\n }");
		this.theta = theta;
		this.texelWidthOffset = texelWidthOffset;
		this.texelHeightOffset = texelHeightOffset;
	}

	
	@Override
	public final void onInit() {
		super.onInit();
		thetaLocation = GLES20.glGetUniformLocation(getProgram(), "theta");
		texelWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
		texelHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
	}

	@Override
	public final void onPreDraw() {
	    super.onPreDraw();
	    setFloat(thetaLocation, theta);
	    setFloat(texelWidthOffsetLocation, texelWidthOffset);
	    setFloat(texelHeightOffsetLocation, texelHeightOffset);
	}
}
