/*
 * Generates a Gaussian blur with sigma 2 over nine taps, folded into five texture reads: each pair
 * of neighbouring taps becomes one bilinear read placed between them at a weight-averaged offset.
 * Both passes of the two-pass base get the same generated shaders. The vertex shader precomputes
 * the five sample coordinates as varyings, and the fragment shader weights and sums the reads.
 * onInit finds the two step uniforms, and onInitialized sets them from the output size.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Locale;

public class GPUImageGaussianBlurFiter extends GPUImageTwoPassTextureFilter {

	/** The radius of the (approximated) Gaussian blur, in terms of the number of texels that
	 * get included within the blur.
	 * Default is 2.0.
	 */
	/**
	 * 高斯模糊比例
	 */
	private float blurRadius = 2.0f; 
	
	/**
	 * The shader joins both values into one step vector, so each sample moves along both axes by
	 * these amounts.
	 */
	private int texelWidthOffsetLocation;
	private float texelWidth;
	
	private int texelHeightOffsetLocation;
	private float texelHeight;
	
	public GPUImageGaussianBlurFiter() {
		super(buildVertexShader(), buildFragmentShader(), buildVertexShader(), buildFragmentShader());
	}
	
	private static String buildVertexShader() {
		// Calculate required texture reads
		ArrayList<Float> standardGaussianWeights = new ArrayList<Float>();
		float sum = 0;
		for (int i = 0; i < 5; i++) {
			// Normal density with sigma 2, 1/sqrt(8*pi) * exp(-i*i/8), about 0.1995, 0.1760,
			// 0.1210, 0.0648 and 0.0270 for i = 0..4.
			double floatWeight = 1 / Math.sqrt(2 * Math.PI * Math.pow(2.0f, 2)) * Math.exp(-Math.pow(i, 2) / (2 * Math.pow(2.0f, 2)));
			standardGaussianWeights.add((float) floatWeight);
			if (i == 0) {
				sum += standardGaussianWeights.get(i);
			} else {
				// Taps 1..4 appear on both sides of the center, so they count twice toward the
				// sum.
				sum += 2 * standardGaussianWeights.get(i);
			}
		}
		
		// Next, normalize these weights to prevent the clipping of the Gaussian curve at the end of the discrete samples
		for (int i = 0; i < 5; i++) {
			// Dividing by the sum (about 0.977) gives roughly 0.2042, 0.1802, 0.1238, 0.0663 and
			// 0.0276, and the center plus twice the rest totals 1.
			standardGaussianWeights.set(i, standardGaussianWeights.get(i) / sum);
		}
		
        // The pair count is fixed at min(2, 7) = 2, giving 2*2+1 = 5 coordinates.
        int calculatedSampleRadius;
		// From these weights we calculate the offsets to read interpolated values from
        calculatedSampleRadius = Math.min(2, 7);
        ArrayList<Float> calculatedOptimizedOffsets = new ArrayList<Float>();
        for (int i = 0; i<calculatedSampleRadius; i++) {
            float firstWeight = standardGaussianWeights.get(i * 2 + 1);
            float secondWeight = standardGaussianWeights.get(i * 2 + 2);
            // Pair 0 reads at (0.1802*1 + 0.1238*2)/0.3040 ≈ 1.41 steps and pair 1 at (0.0663*3 +
            // 0.0276*4)/0.0939 ≈ 3.29 steps; the normalization cancels here.
            float optimizedOffset = (firstWeight * (i * 2 + 1) + secondWeight * (i * 2 + 2)) / (firstWeight + secondWeight);
            calculatedOptimizedOffsets.add(optimizedOffset);
        }

		String shaderString = "attribute vec4 position;\n" +
		"attribute vec4 inputTextureCoordinate;\n"   +
		"\n"   +
		"uniform float texelWidthOffset;\n"    +
		"uniform float texelHeightOffset;\n"   +
		"\n"   +
		"varying vec2 blurCoordinates[%d];\n"    +
		"\n"  +
		"void main()\n"  +
		"{\n"  +
		"gl_Position = position;\n"  +
		"\n"  +
		"vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n";
		// Sets the blurCoordinates size to 5, the same size the fragment shader declares, so the
		// varyings match.
		shaderString = String.format(shaderString, calculatedSampleRadius*2+1);
		shaderString = shaderString + String.format("blurCoordinates[0] = inputTextureCoordinate.xy;\n");
        for (int i = 0; i < calculatedSampleRadius; i++) {
        	// Locale.US keeps the decimal point a dot, since a comma separator would make invalid
        	// GLSL.
        	shaderString = shaderString + String.format(Locale.US, "blurCoordinates[%d] = inputTextureCoordinate.xy + singleStepOffset * %f;\n" +
        			"blurCoordinates[%d] = inputTextureCoordinate.xy - singleStepOffset * %f;\n",
        			i*2+1,calculatedOptimizedOffsets.get(i),
        			i*2+2,calculatedOptimizedOffsets.get(i));
           
        }
        
        shaderString = shaderString + "}\n";

        standardGaussianWeights.clear();
        calculatedOptimizedOffsets.clear();
		return shaderString;
	}
	
	/**
	 * Rebuilds the same normalized weights so the sums here match the offsets baked into the
	 * vertex shader.
	 */
	private static String  buildFragmentShader() {
        // Calculate the Gaussian weights
        ArrayList<Float> standardGaussianWeights = new ArrayList<Float>();
		float sum = 0;
		for (int i = 0; i < 5; i++) {
			double floatWeight = 1 / Math.sqrt(2 * Math.PI * Math.pow(2.0f, 2)) * Math.exp(-Math.pow(i, 2) / (2 * Math.pow(2.0f, 2)));
			standardGaussianWeights.add((float) floatWeight);
			if (i == 0) {
				sum += standardGaussianWeights.get(i);
			} else {
				sum += 2 * standardGaussianWeights.get(i);
			}
		}
		
		// Next, normalize these weights to prevent the clipping of the Gaussian curve at the end of the discrete samples
		for (int i = 0; i < 5; i++) {
			standardGaussianWeights.set(i, standardGaussianWeights.get(i) / sum);
		}
		
        int calculatedSampleRadius = Math.min(2, 7);
        
        String shaderString = "uniform sampler2D inputImageTexture;\n" +
        "uniform highp float texelWidthOffset;\n"  +
        "uniform highp float texelHeightOffset;\n"  +
        "\n"  +
        "varying highp vec2 blurCoordinates[%d];\n"  +
        "\n"  +
        "void main()\n"  +
        "{\n"  +
        "lowp vec4 sum = vec4(0.0);\n";
        
        shaderString = String.format(shaderString, calculatedSampleRadius*2+1);
        // The center weighs about 0.2042, and each pair below uses the sum of its two taps, about
        // 0.3040 and 0.0939, so the five reads total 1.
        shaderString = shaderString + String.format(Locale.US, "sum += texture2D(inputImageTexture, blurCoordinates[0]) * %f;\n",
        		standardGaussianWeights.get(0));
        for (int i = 0; i < calculatedSampleRadius; i++) {
        	float gaussianWeight = standardGaussianWeights.get(i * 2 + 1) + standardGaussianWeights.get(i * 2 + 2);
        	shaderString = shaderString + String.format(Locale.US, "sum += texture2D(inputImageTexture, blurCoordinates[%d]) * %f;\n"+
        	"sum += texture2D(inputImageTexture, blurCoordinates[%d]) * %f;\n",
        	i*2+1,gaussianWeight,i*2+2,gaussianWeight);
        }
        // Samples beyond the passed varyings are read with dependent texture reads
        if (2 > calculatedSampleRadius) {
        	// Reached only when fewer than two pairs fit in varyings; with the radius fixed at 2
        	// this adds nothing.
        	shaderString = shaderString + "highp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n";
        	for (int i = calculatedSampleRadius; i < 2; i++) {
                float firstWeight = standardGaussianWeights.get(i * 2 + 1);
                float secondWeight = standardGaussianWeights.get(i * 2 + 2);
                float gaussianWeight = firstWeight + secondWeight;
                float optimizedOffset = (firstWeight * (i * 2 + 1) + secondWeight * (i * 2 + 2)) / gaussianWeight;
                
                shaderString = shaderString + String.format("sum += texture2D(inputImageTexture, blurCoordinates[0] + singleStepOffset * %f) * %f;\n" +
                		"sum += texture2D(inputImageTexture, blurCoordinates[0] - singleStepOffset * %f) * %f;\n",
                		optimizedOffset,gaussianWeight,optimizedOffset,gaussianWeight);
                
            }
        }
        
       shaderString = shaderString + "gl_FragColor = sum;\n";
       shaderString = shaderString + "}\n";
       standardGaussianWeights.clear();
       return shaderString;
	}
	
	@Override
	public final void onInit() {
		super.onInit();
		texelWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
		texelHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
	}
	
	@Override
	public final void onInitialized() {
		super.onInitialized();
		// A step of two texels in normalized units, e.g. 2.0/720 ≈ 0.00278 for a 720-wide output;
		// a size of 0 gives Infinity.
		texelWidth = 2.0f / outputWidth;
		setFloat(texelWidthOffsetLocation, texelWidth);
		texelHeight = 2.0f / outputHeight;
		setFloat(texelHeightOffsetLocation, texelHeight);
		
	}
	


}
