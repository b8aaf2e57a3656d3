/*
 * The base for blend filters that sample a second image alongside the main input. The constructor
 * builds fixed coordinates for the second input, and onInit resolves its attribute and sampler.
 * setSecondBitmap queues an upload to unit 3 on the draw thread, and bindSecondTexture wires
 * texture and coordinates before drawing. release deletes the texture and resets the id to -1,
 * which re-arms the upload.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.util.TextureRotationUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GPUImageTwoInputFilter extends GPUImageFilterNewBlend {

	public int texCoord2Attrib;
	public int texture2Uniform;
	/**
	 * -1 marks that no texture is loaded; the upload tasks and release both rely on it.
	 */
	public int secondTexture = -1;
	private Bitmap secondBitmap;
	int bitmapWidth;
	int bitmapHeight;

	public GPUImageTwoInputFilter(String fragmentShader) {
		this(
				"attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
				fragmentShader);
	}

	private GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
		float textureCoords[] = TextureRotationUtil.getRotation(
				Rotation.NORMAL, false, false);
		// 32 bytes hold eight floats, two per vertex for four vertices; flip leaves position 0 and
		// limit 8 on the float view sharing this storage.
		ByteBuffer buffer = ByteBuffer.allocateDirect(32).order(
				ByteOrder.nativeOrder());
		FloatBuffer floatbuffer = buffer.asFloatBuffer();
		floatbuffer.put(textureCoords);
		((Buffer) floatbuffer).flip();
		textureBuffer = buffer;
	}

	protected ByteBuffer textureBuffer;

	@Override
	public void onInit() {
		super.onInit();
		this.texCoord2Attrib = GLES20.glGetAttribLocation(getProgram(),
				"inputTextureCoordinate2");
		this.texture2Uniform = GLES20.glGetUniformLocation(getProgram(),
				"inputImageTexture2");
		GLES20.glEnableVertexAttribArray(this.texCoord2Attrib);
		// A bitmap set before init, or kept across a release, is queued again for upload.
		if (secondBitmap != null) {
			final Bitmap bitmap = secondBitmap;
			setSecondBitmap(bitmap);
		}
	}

	public final void setSecondBitmap(final Bitmap bitmap) {
		secondBitmap = bitmap;
		// Sizes are stored at once while the upload waits for the draw thread; a null bitmap
		// throws here.
		bitmapWidth = secondBitmap.getWidth();
		bitmapHeight = secondBitmap.getHeight();
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				// Uploads only while no texture exists, so a later bitmap changes the size fields
				// but not the texture until release.
				if (GPUImageTwoInputFilter.this.secondTexture == -1) {
					GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
					GPUImageTwoInputFilter.this.secondTexture = OpenGlUtils.loadTexture(bitmap,
							-1, true);
				}
			}
		});
	}

	@Override
	protected void bindSecondTexture() {
		GLES20.glEnableVertexAttribArray(this.texCoord2Attrib);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
		GLES20.glUniform1i(this.texture2Uniform, 3);
		((Buffer) this.textureBuffer).position(0);
		GLES20.glVertexAttribPointer(this.texCoord2Attrib, 2, GLES20.GL_FLOAT,
				false, 0, this.textureBuffer);
	}

	@Override
	public void release() {
		super.release();
		GLES20.glDeleteTextures(1, new int[] { secondTexture }, 0);
		secondTexture = -1;
	}
}
