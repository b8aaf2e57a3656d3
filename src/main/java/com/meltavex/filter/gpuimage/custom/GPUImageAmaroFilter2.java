/*
 * Remaps each colour channel on the GPU through a lookup texture. The shader reads the input pixel
 * and replaces red, green and blue each with the matching channel of inputImageTexture4, sampled
 * at x equal to that channel and a fixed y per channel, then sets alpha to 1. loadTextures decodes
 * three drawables, keeps them across calls, and returns a four-slot array headed by the caller's
 * input texture. onDraw binds slot i to unit i, so amaroMapBitmap in slot 3 is the texture the
 * shader samples.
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

public class GPUImageAmaroFilter2 extends GPUImageFilterOld {
	private Bitmap blackboardBitmap;
	private Bitmap overlayBitmap;
	private Bitmap amaroMapBitmap;
	private int inputImageTexture2Location;
	private int inputImageTexture3Location;
	private int inputImageTexture4Location;
	private boolean initialized;

	public GPUImageAmaroFilter2() {
		// Example: an input green of 0.25 becomes the green of inputImageTexture4 at (0.25, 0.5).
		// Alpha is 1.0 whatever the input alpha is.
		super("precision lowp float;" +
				"varying highp vec2 textureCoordinate;" +
				"uniform sampler2D inputImageTexture;" +
				"uniform sampler2D inputImageTexture2;" +
				"uniform sampler2D inputImageTexture3;" +
				"uniform sampler2D inputImageTexture4;" +
				"void main()" +
				"{" +
				"\tvec4 texel = texture2D(inputImageTexture, textureCoordinate);" +
				"\tvec4 mapped;" +
				"\tmapped.r = texture2D(inputImageTexture4, vec2(texel.r, .16666)).r;" +
				"\tmapped.g = texture2D(inputImageTexture4, vec2(texel.g, .5)).g;" +
				"\tmapped.b = texture2D(inputImageTexture4, vec2(texel.b, .83333)).b;" +
				"\tmapped.a = 1.0;" +
				"\tgl_FragColor = mapped;" +
				"}");
	}

	@Override
	public final void onInit() {
		super.onInit();
		// programId is read after super.onInit. Each location gets its unit number in onDraw.
		inputImageTexture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
		inputImageTexture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
		inputImageTexture4Location = GLES20.glGetUniformLocation(programId, "inputImageTexture4");
		
		// onDraw checks this flag and skips drawing until onInit has run.
		initialized = true;
	}
	
	

	@Override
	public final void onDraw(final int[] textureId, final FloatBuffer cubeBuffer,
					   final FloatBuffer textureBuffer) {
		GLES20.glUseProgram(programId);
		// Queued tasks run with this program current, even when the draw is then skipped.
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
		// textureId must hold at least four entries. A slot holding -1 is skipped along with its
		// sampler uniform.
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
		// Only the active unit is unbound, which is unit 3 when every slot is set.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public final int[] loadTextures(int textureId, Context mCtx) {
		// Slot 0 takes the caller's input texture, and slots 1 to 3 receive the uploaded drawables
		// in the order onDraw binds them to units 1 to 3.
		int[] textures = new int[4];
		GLES20.glGenTextures(4, textures, 0);
		textures[0] = textureId;
		// Each bitmap is decoded only when it is null or has been recycled, so repeated calls
		// reuse it.
		if (blackboardBitmap == null || blackboardBitmap.isRecycled()) 
			blackboardBitmap = BitmapFactory.decodeResource(mCtx.getResources(),R.drawable.blackboard256); 
		textures[1] = -1;
		textures[1] = OpenGlUtils.loadTexture(blackboardBitmap, textures[1], true);
		if (overlayBitmap == null || overlayBitmap.isRecycled())
			overlayBitmap = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.overlaymap);
		textures[2] = -1;
		textures[2] = OpenGlUtils.loadTexture(overlayBitmap, textures[2], true);
		if (amaroMapBitmap == null || amaroMapBitmap.isRecycled())
			amaroMapBitmap = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.amaromap9);
		// This upload lands in slot 3, which goes to unit 3 and inputImageTexture4, the sampler
		// the shader reads.
		textures[3] = -1;
		textures[3] = OpenGlUtils.loadTexture(amaroMapBitmap, textures[3], true);
		return textures;
	}

}
