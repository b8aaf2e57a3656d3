/*
 * A two-input filter whose second sampler can read another filter's rendered output instead of its
 * own uploaded texture.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.nio.Buffer;

public class GPUImageTwoInputBlendFilter extends GPUImageTwoInputFilter {
	GPUImageFilterNewBlend blendFilter = null;

	public GPUImageTwoInputBlendFilter(String fragmentShader) {
		super(fragmentShader);
	}

	@Override
	protected final void bindSecondTexture() {
		int texture = secondTexture;
		// A linked blendFilter takes priority over secondTexture; uniform value 3 matches the
		// GL_TEXTURE3 unit chosen below.
		if (blendFilter != null) {
			texture = blendFilter.outputTexture;
		}
		GLES20.glEnableVertexAttribArray(this.texCoord2Attrib);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(this.texture2Uniform, 3);
		((Buffer) this.textureBuffer).position(0);
		GLES20.glVertexAttribPointer(this.texCoord2Attrib, 2, GLES20.GL_FLOAT,
				false, 0, this.textureBuffer);
	}

	@Override
	public final void release() {
		// The base release deletes secondTexture; clearing the link afterwards makes binding fall
		// back to secondTexture.
		super.release();
		this.blendFilter = null;
	}
}
