/*
 * Applies a colour grade on the GPU using a second image aligned with the input and a
 * two-dimensional lookup texture. loadTextures decodes three drawables, keeps them until they are
 * recycled, uploads them, and returns a four-slot array with the caller's input texture first.
 * onDraw binds slots 0 to 3 to texture units 0 to 3 and draws the four-vertex strip. For each
 * channel, the shader reads the second texture at the same position and uses that value as x and
 * the input channel as y into the third texture, keeping the input's alpha.
 */
package com.meltavex.filter.gpuimage.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilterOld;
import com.meltavex.filter.gpuimage.OpenGlUtils;
import com.meltavex.filter.gpuimage.R;

import java.nio.FloatBuffer;

public class GPUImageAmaroFilter extends GPUImageFilterOld {
	private Bitmap blackboardBitmap;
	private Bitmap overlayBitmap;
	private Bitmap amaroMapBitmap;
	private int inputImageTexture2Location;
	private int inputImageTexture3Location;
	private int inputImageTexture4Location;
	/**
	 * Set once onInit has the sampler locations. onDraw does nothing but run pending tasks until
	 * it is set.
	 */
	private boolean initialized;

	public GPUImageAmaroFilter() {
		// Example: an input red of 0.8 over a second-texture red of 0.3 takes the red of
		// inputImageTexture3 at (0.3, 0.8). Alpha passes through because texel is written out
		// whole.
		super("precision lowp float;" +
				"varying highp vec2 textureCoordinate;" +
				"uniform sampler2D inputImageTexture;" +
				"uniform sampler2D inputImageTexture2;" +
				"uniform sampler2D inputImageTexture3;" +
				"uniform sampler2D inputImageTexture4;" +
				"void main()" +
				"{" +
				"\tvec4 texel = texture2D(inputImageTexture, textureCoordinate);" +
				"\tvec3 bbTexel = texture2D(inputImageTexture2, textureCoordinate).rgb;" +
				"\ttexel.r = texture2D(inputImageTexture3, vec2(bbTexel.r, texel.r)).r;" +
				"\ttexel.g = texture2D(inputImageTexture3, vec2(bbTexel.g, texel.g)).g;" +
				"\ttexel.b = texture2D(inputImageTexture3, vec2(bbTexel.b, texel.b)).b;" +
				"\tgl_FragColor = texel;" +
				"}");
	}

	@Override
	public final void onInit() {
		super.onInit();
		// programId is read after super.onInit. onDraw later points these samplers at units 1 to
		// 3.
		inputImageTexture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
		inputImageTexture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
		inputImageTexture4Location = GLES20.glGetUniformLocation(programId, "inputImageTexture4");
		
		initialized = true;
	}
	
	

	@Override
	public final void onDraw(final int[] textureId, final FloatBuffer cubeBuffer,
					   final FloatBuffer textureBuffer) {
		GLES20.glUseProgram(programId);
		// Pending tasks run with this program current, even on calls that go on to skip the draw.
		runPendingOnDrawTasks();
		if (!initialized) {
			return;
		}
		cubeBuffer.position(0);
		GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(attribPosition);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
		// textureId needs at least four entries. A slot holding -1 is skipped, which leaves its
		// sampler uniform as it was.
		if (textureId[0] != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
			GLES20.glUniform1i(uniformTexture, 0);
		}
		if (textureId[1] != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[1]);
			GLES20.glUniform1i(inputImageTexture2Location, 1);
		}
		if (textureId[2] != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[2]);
			GLES20.glUniform1i(inputImageTexture3Location, 2);
		}
		if (textureId[3] != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[3]);
			GLES20.glUniform1i(inputImageTexture4Location, 3);
		}

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(attribPosition);
		GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
		// Only the active unit is unbound, which is unit 3 when all four slots are set.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public final int[] loadTextures(int textureId, Context mCtx) {
		// onDraw binds slot i to unit i, so this order fixes the samplers: blackboardBitmap feeds
		// inputImageTexture2, overlayBitmap feeds inputImageTexture3 and amaroMapBitmap feeds
		// inputImageTexture4.
		int[] textures = new int[4];
		GLES20.glGenTextures(4, textures, 0);
		textures[0] = textureId;
		// The bitmaps are kept across calls and are decoded again only when null or recycled.
		if (blackboardBitmap == null || blackboardBitmap.isRecycled()) 
			blackboardBitmap = BitmapFactory.decodeResource(mCtx.getResources(),R.drawable.blackboard256); 
		// -1 goes in as the existing id, and the returned id is what onDraw binds.
		textures[1] = -1;
		textures[1] = OpenGlUtils.loadTexture(blackboardBitmap, textures[1], true);
		if (overlayBitmap == null || overlayBitmap.isRecycled())
			overlayBitmap = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.overlaymap);
		textures[2] = -1;
		textures[2] = OpenGlUtils.loadTexture(overlayBitmap, textures[2], true);
		if (amaroMapBitmap == null || amaroMapBitmap.isRecycled())
			amaroMapBitmap = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.amaromap9);
		textures[3] = -1;
		textures[3] = OpenGlUtils.loadTexture(amaroMapBitmap, textures[3], true);
		return textures;
	}

}
