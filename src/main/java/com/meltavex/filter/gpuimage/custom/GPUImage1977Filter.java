/*
 * Applies a fixed colour grade on the GPU using two lookup textures. loadTextures decodes two
 * drawables, keeps them until they are recycled, uploads them, and returns a three-slot array
 * whose first slot is the caller's input texture. onDraw binds those slots to texture units 0 to 2
 * and draws the four-vertex strip from cubeBuffer. The shader remaps each channel through the map
 * texture, then remaps it again through the third texture at a position that depends on distance
 * from the image centre, so the result changes toward the edges.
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

public class GPUImage1977Filter extends GPUImageFilterOld {
	private Bitmap mapBitmap;
	private Bitmap blowoutBitmap;

	private int inputImageTexture2Location;
	private int inputImageTexture3Location;
	/**
	 * Set by onInit once the sampler locations are known. Until then onDraw returns without
	 * drawing.
	 */
	private boolean initialized;
	public GPUImage1977Filter() {
		// tc maps texture coordinates from 0..1 to -1..1, so d is the squared distance from the
		// centre: 0 at the centre, 1 at the middle of each edge and 2 at a corner. d is the x of
		// the second lookup and the channel value is its y; a corner pixel with red 0.4, for
		// example, reads inputImageTexture3 at (2, 0.4).
		super("precision lowp float;" +
				"varying highp vec2 textureCoordinate;" +
				"uniform sampler2D inputImageTexture;" +
				"uniform sampler2D inputImageTexture2;" +
				"uniform sampler2D inputImageTexture3;" +
				"void main()" +
				"{" +
				"\tvec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;" +
				"\ttexel = vec3(" +
				"\ttexture2D(inputImageTexture2, vec2(texel.r, .16666)).r," +
				"\ttexture2D(inputImageTexture2, vec2(texel.g, .5)).g," +
				"\ttexture2D(inputImageTexture2, vec2(texel.b, .83333)).b" +
				");" +
				"\tvec2 tc = (2.0 * textureCoordinate) - 1.0;" +
				"\tfloat d = dot(tc, tc);" +
				"\tvec2 lookup = vec2(d, texel.r);" +
				"\ttexel.r = texture2D(inputImageTexture3, lookup).r;" +
				"\tlookup.y = texel.g;" +
				"\ttexel.g = texture2D(inputImageTexture3, lookup).g;" +
				"\tlookup.y = texel.b;" +
				"\ttexel.b\t= texture2D(inputImageTexture3, lookup).b;" +
				"\tgl_FragColor = vec4(texel, 1.0);" +
				"}");
	}

	@Override
	public final void onInit() {
		super.onInit();
		inputImageTexture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
		inputImageTexture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
		initialized = true;
	}

	@Override
	public final void onDraw(final int[] textureId, final FloatBuffer cubeBuffer,
					   final FloatBuffer textureBuffer) {
		GLES20.glUseProgram(programId);
		// Queued tasks run with this program current, and they run even when the draw is skipped
		// below.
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
		// A slot holding -1 is skipped, so neither its texture nor its sampler uniform is set.
		// textureId needs at least three entries.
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

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(attribPosition);
		GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
		// This unbinds only the active unit, which is the last one selected above (unit 2 when all
		// three slots are set).
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	@Override
	public final int[] loadTextures(int textureId, Context mCtx) {
		// Slot 0 holds the caller's input texture, and slots 1 and 2 receive the ids returned for
		// the map and blowout uploads, matching units 0 to 2 in onDraw.
		int[] textures = new int[3];
		GLES20.glGenTextures(2, textures, 0);
		textures[0] = textureId;
		// The bitmaps stay on the instance across calls and are decoded again only when null or
		// recycled.
		if (mapBitmap == null || mapBitmap.isRecycled())
			mapBitmap = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.f1977map);

		// -1 is passed in as the existing id, and the id that loadTexture returns replaces it.
		textures[1] = -1;
		textures[1] = OpenGlUtils.loadTexture(mapBitmap, textures[1], true);
		if (blowoutBitmap == null || blowoutBitmap.isRecycled())
			blowoutBitmap = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.f1977blowout);
		textures[2] = -1;
		textures[2] = OpenGlUtils.loadTexture(blowoutBitmap, textures[2], true);
		return textures;
	}

}
