/*
 * Mirrors one half of the image onto the other, with the flag uniform choosing the axis and half;
 * onInit locates the uniform and onInitialized uploads the field.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageMirrorFilter extends GPUImageFilterNewBlend {
	
	
	/**
	 * Shader modes: 0 reads 1-x where x ≤ 0.5, 1 reads 1-y where y > 0.5, 2 reads 1-x where x >
	 * 0.5, 3 reads 1-y where y ≤ 0.5. Other values leave the coordinates unchanged. No shown code
	 * changes the field from 0.
	 */
	private int flag = 0;  //四个镜像方位属性
	
	private int flagLocation;
	
	public GPUImageMirrorFilter() {
		this((byte) 0);
	}
	
	/**
	 * The byte argument has no effect on the filter.
	 */
	public GPUImageMirrorFilter(byte ignored) {
		super(" varying highp vec2 textureCoordinate;\n" + " uniform sampler2D inputImageTexture;\n" + " uniform int flag;\n"   
+ " \n" + " void main()\n" + " {\n" + "     highp vec2 vectmp;\n"
				+ "     \tvectmp.x = textureCoordinate.x;\n"
				+ "     \tvectmp.y = textureCoordinate.y;\n"
				+ "\t  if(flag == 0)\n"
				+ "\t  {\n"
				+ "\t  if(vectmp.x>0.5)\n"
				+ "\t\tvectmp.x = vectmp.x;\n"
				+ "\t  else \n"
				+ "\t\tvectmp.x = 1.0 - vectmp.x;\n"
				+ "     vectmp.y = vectmp.y;\n"
				+ " }\n"
				+ "if(flag == 1)\n"
				+ "{\n"
				+ "\t  if(vectmp.y>0.5)\n"
				+ "\t\tvectmp.y = 1.0 - vectmp.y;\n"
				+ "\t  else \n"
				+ "\t\tvectmp.y = vectmp.y;\n"
				+ "     vectmp.x = vectmp.x;\n"
				+ "}\n"
				+ "if(flag == 2)\n"
				+ "{\n"
				+ "\t  if(vectmp.x>0.5)\n"
				+ "\t\tvectmp.x = 1.0 - vectmp.x;\n"
				+ "\t  else \n"
				+ "\t\tvectmp.x = vectmp.x;\n"
				+ "     vectmp.y = vectmp.y;\n"
				+ "}\n"
				+ "if(flag == 3)\n"
				+ "{\n"
				+ "\t  if(vectmp.y>0.5)\n"
				+ "\t\tvectmp.y = vectmp.y;\n"
				+ "\t  else \n"
				+ "\t\tvectmp.y = 1.0 - vectmp.y;\n"
				+ "     vectmp.x = vectmp.x;\n"
				+ "}\n"
				+ "     lowp vec4 textureColor = texture2D(inputImageTexture, vectmp);\n"
				+ "     gl_FragColor = textureColor;\n" + " }");

	}
	
	
	@Override
	public final void onInit() {
		super.onInit();
		
		flagLocation = GLES20.glGetUniformLocation(getProgram(), "flag");
	}
	
	@Override
	public final void onInitialized() {
		super.onInitialized();
		setInteger(flagLocation,flag);
	}
	
}
