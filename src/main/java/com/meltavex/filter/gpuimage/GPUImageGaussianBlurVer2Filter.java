/*
 * Builds a blur along one axis over 11 taps and mixes it back over the source by mixturePercent.
 * The kernel is computed in Java and baked into the fragment shader as constants. onInit locates
 * the three uniforms, and onInitialized sets the texel steps from the frame size passed to the
 * constructor.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.util.Locale;

/**
 * 高斯模糊 第二  分开高斯接口
 */
public class GPUImageGaussianBlurVer2Filter extends GPUImageFilterNewBlend {

	private int texelWidthOffsetLocation;
	private float texelWidthOffset;
	
	private int texelHeightOffsetLocation;
	private float texelHeightOffset;
	
	private int mixturePercentLocation;  	//与原图混合
	private float mixturePercent;
	
	private int   frameWidth;
	private int   frameHeight;
	
	
	/**
	 * frameWidth and frameHeight become the texel step, and a size of 0 gives an infinite step;
	 * mixturePercent 1.0 outputs the blur alone with the source alpha.
	 */
	public GPUImageGaussianBlurVer2Filter(int  frameWidth , int  frameHeight , int direction) {
		super(buildShaderSource(direction));
		
		this.frameWidth  = frameWidth;
		this.frameHeight = frameHeight;
		
		mixturePercent   = 1.0f;
	}
	
	private static String buildShaderSource(int  dir){  // 0: 水平方向   1：垂直方向

		double sigma = 10.0;		 									//高斯模糊的半径

		// The step/sqrt(2*pi) factor scales every weight equally and cancels in the normalization.
		double fact_denominator 	= Math.sqrt(6.2831852);
		double step 				= 0.1;
		int    half 				= 5;

		double[] kernels = new double[2 * half + 1];
		double total = 0.0;

		// With sigma 10 and taps -5..5 the curve is nearly flat: exp(-25/200) ≈ 0.8825 at the ends
		// against 1 at the center, so after normalizing the center is about 0.0955 and each end
		// about 0.0843.
		for(int i = -half; i <= half; ++i){
			double exponent = -(i * i) / 2.0 / sigma / sigma;
			kernels[i + half] = Math.exp(exponent) * (step / fact_denominator);
			total += kernels[i + half];
		}

		for(int i = -half; i <= half; ++i){
			kernels[i + half] /= total;
		}

		String fragShader =" varying mediump vec2 textureCoordinate;\n" +
				" \n" +
				" uniform sampler2D inputImageTexture;\n" +
				" uniform mediump float texelWidthOffset;\n" +
				" uniform mediump float texelHeightOffset;\n" +
				"\n" +
				" uniform lowp float mixturePercent;\n" +
				"     \n" +
				"     void main()\n" +
				"     {\n" +
				"     mediump vec4 sumX = vec4(0.0);\n" +
				"     lowp vec4 nowdata=texture2D(inputImageTexture, textureCoordinate);\n" +
				"     mediump vec4 dataX;\n";
		

		// A dir other than 0 or 1 emits no samples, leaving sumX at zero.
		for(int i = -half; i <= half; i++){
			if(0 == dir){
				fragShader += String.format(Locale.US, "    dataX = texture2D(inputImageTexture, textureCoordinate-vec2(%.2f*texelWidthOffset,0.0));\n", i * 1.0f);
				fragShader += String.format(Locale.US, "    sumX += dataX*%f;\n",kernels[i+half]);
			}else if(1 == dir){
				fragShader += String.format(Locale.US, "    dataX = texture2D(inputImageTexture, textureCoordinate-vec2(0.0,%.2f*texelHeightOffset));\n", i * 1.0f);
				fragShader += String.format(Locale.US, "    sumX += dataX*%f;\n",kernels[i+half]);
			}
		}

		// blurColor alpha is 1, so mixturePercent alone sets how far the blur replaces the source
		// color.
		fragShader += "    sumX = clamp(sumX,0.0,1.0);\n"
				+ "\t lowp vec4 blurColor = vec4(sumX.rgb,1.0);\n"
				+ "    gl_FragColor=vec4(mix(nowdata.rgb, blurColor.rgb, blurColor.a * mixturePercent), nowdata.a);"
				+ "}\n";

		return fragShader;
	}

	@Override
	public final void onInit() {
		super.onInit();
		
		texelWidthOffsetLocation  = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
		texelHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
		
		mixturePercentLocation    = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
	}

	@Override
	public final void onInitialized() {
		super.onInitialized();
		
		texelWidthOffset  = 1.0f / frameWidth;
		texelHeightOffset = 1.0f / frameHeight;
		
		setFloat(texelWidthOffsetLocation, texelWidthOffset);
		setFloat(texelHeightOffsetLocation, texelHeightOffset);
		
		setFloat(mixturePercentLocation,mixturePercent);
	}
	
}
