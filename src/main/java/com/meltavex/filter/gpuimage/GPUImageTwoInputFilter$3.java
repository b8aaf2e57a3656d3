/*
 * A draw-thread task that uploads a raw ByteBuffer of width by height pixels into the filter's
 * second texture on unit 3.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

class GPUImageTwoInputFilter$3 implements Runnable {
	ByteBuffer buffer;
	int width;
	int height;
	GPUImageTwoInputFilter filter;
	@Override
	public void run() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		// Passing -1 asks loadTexture for a new texture; otherwise the current id is passed, and
		// the returned id is stored either way.
		if (this.filter.secondTexture == -1) {
			this.filter.secondTexture = OpenGlUtils.loadTexture(this.buffer,
					this.width, this.height, -1);
		} else {
			this.filter.secondTexture = OpenGlUtils.loadTexture(this.buffer,
					this.width, this.height, this.filter.secondTexture);
		}
	}
}
