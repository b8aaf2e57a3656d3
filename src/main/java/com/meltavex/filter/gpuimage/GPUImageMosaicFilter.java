/*
 * Pixelates the image by snapping each coordinate down to the corner of its block. Block size,
 * width and height are uniforms located in onInit and set in onInitialized.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * 马赛克
 *
 */
public class GPUImageMosaicFilter extends GPUImageFilterNewBlend {
	

	private float scaleValue;

	private float heightValue;
	private int   heightLocation;
	
	private float widthValue;
	private int  widthLocation;
	
	private int scaleLocation;
	
	public GPUImageMosaicFilter(float width,float height) {
		super("varying highp vec2 textureCoordinate;\n" + " uniform sampler2D inputImageTexture;\n"
				+ " uniform highp float scale;\n" + " uniform highp float width;\n" + " uniform highp float height;\n" + " \n" +

				" void main()\n" + " {\n" + "     highp vec2 vectmp;\n"
				+ "     vectmp.x = floor(textureCoordinate.x*width/scale)*scale/width;" + "     vectmp.y = floor(textureCoordinate.y*height/scale)*scale/height;"
				+ "     vectmp = clamp(vectmp,0.0,1.0);\n" + "     mediump vec4 textureColor = texture2D(inputImageTexture, vectmp);\n"
				+ "     gl_FragColor = textureColor;\n" + " }");
		
		// The block is 1.25% of the width in pixels, e.g. 0.0125 * 720 = 9. In the shader x = 0.51
		// at width 720 gives floor(367.2/9) = 40, then 40*9/720 = 0.5, the same as x = 0.5.
		scaleValue =  0.0125f * width;
    	widthValue  = width;
    	heightValue = height; 
	}

	@Override
	public final void onInit() {
		super.onInit();
		scaleLocation  = GLES20.glGetUniformLocation(getProgram(), "scale");
		widthLocation  = GLES20.glGetUniformLocation(getProgram(), "width");
		heightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
	}

	@Override
	public final void onInitialized() {
		super.onInitialized();
		
		scaleValue =  scaleValue;
		
		setFloat(scaleLocation, scaleValue);
		setFloat(widthLocation,  widthValue);
		setFloat(heightLocation, heightValue);
	}
	
	
}
