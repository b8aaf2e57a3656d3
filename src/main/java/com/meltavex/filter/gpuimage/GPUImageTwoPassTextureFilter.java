/*
 * A two-filter group whose first shader pass samples with a horizontal texel step and whose second
 * samples with a vertical one.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageTwoPassTextureFilter extends GPUImageTiltshiftFilterGroup {
	private float offsetScale;

	public GPUImageTwoPassTextureFilter(String vertex0, String fragment0, String vertex1, String fragment1) {
		super((byte) 0);
		this.offsetScale = 1.0F;
		addFilter(new GPUImageFilterNew(vertex0, fragment0));
		addFilter(new GPUImageFilterNew(vertex1, fragment1));
	}
	@Override
	public void onInit() {
		super.onInit();
	}
	@Override
	public final void onOutputSizeChanged(int width, int height) {
		super.onOutputSizeChanged(width, height);
		// On each size change, pass 0 gets texelWidthOffset offsetScale/outputWidth and a zero
		// height offset, and pass 1 the reverse. With scale 1 and width 720 the step is about
		// 0.00139. Indices follow the addFilter order in the constructor, and uniforms are looked
		// up by name every time.
		float ratio = this.offsetScale;
		GPUImageFilterNew filter0 = this.filters.get(0);
		int widthLocation0 = GLES20.glGetUniformLocation(filter0.getProgram(), "texelWidthOffset");
		int heightLocation0 = GLES20.glGetUniformLocation(filter0.getProgram(), "texelHeightOffset");
		filter0.setFloat(widthLocation0, ratio / this.outputWidth);
		filter0.setFloat(heightLocation0, 0.0F);
		GPUImageFilterNew filter1 = this.filters.get(1);
		int widthLocation1 = GLES20.glGetUniformLocation(filter1.getProgram(), "texelWidthOffset");
		int heightLocation1 = GLES20.glGetUniformLocation(filter1.getProgram(), "texelHeightOffset");
		filter1.setFloat(widthLocation1, 0.0F);
		filter1.setFloat(heightLocation1, ratio / this.outputHeight);
	}
}
