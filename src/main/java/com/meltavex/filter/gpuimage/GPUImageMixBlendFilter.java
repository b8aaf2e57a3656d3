/*
 * Two-input blend whose fragment shader reads a mixturePercent uniform, which this class locates
 * in onInit and sets.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageMixBlendFilter extends GPUImageTwoInputFilter {
	private float mixturePercent;
	private int mixturePercentLocation;
	
	public GPUImageMixBlendFilter(String fragmentShader) {
		super(fragmentShader);
		// Default 0.5 until setMixturePercent is called.
		mixturePercent = 0.5f;
	}
	
	@Override
    public final void onInit() {
    	super.onInit();
    	mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }
	
	public void setMixturePercent(float newValue) {
		mixturePercent = newValue;
		setFloat(mixturePercentLocation, mixturePercent);
    }
	
	@Override
	public final void onInitialized() {
		super.onInitialized();
		// Re-sends the stored value once the program is initialized, so the uniform holds it.
		setMixturePercent(mixturePercent);
	}
}
