/*
 * A draw-thread task that uploads bitmap into the filter's second texture on unit 3. It passes the
 * existing id for reuse, or -1 to create a texture. Both fields must be set before run.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

class GPUImageTwoInputFilter$2 implements Runnable {
	Bitmap bitmap; GPUImageTwoInputFilter filter;
	@Override
	public void run() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		if (this.filter.secondTexture == -1) {
			this.filter.secondTexture = OpenGlUtils.loadTexture(this.bitmap, -1, false);
		} else {
			this.filter.secondTexture = OpenGlUtils.loadTexture(this.bitmap, this.filter.secondTexture, false);
		}
	}
}
