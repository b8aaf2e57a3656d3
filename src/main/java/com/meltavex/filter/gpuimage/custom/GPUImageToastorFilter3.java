/*
 * Maps each input channel through one lookup texture, the color shift in slot 5, with alpha forced
 * to 1, while loading and binding five extra textures in all. onInit finds the five sampler
 * locations after the base class links the program. loadTextures decodes five drawables into slots
 * 1 to 5 behind the caller's texture in slot 0. onDraw binds each slot whose id is not -1 to the
 * texture unit of the same index and draws a four-vertex strip, but only after onInit has set
 * initialized.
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

/**
 * Toaster filter: maps each channel through the color shift lookup texture only.
 */
public class GPUImageToastorFilter3 extends GPUImageFilterOld {

    /**
     * Sampler locations for inputImageTexture2 to 6, fed units 1 to 5; uniforms the shader never
     * reads may report -1, and glUniform1i ignores that location.
     */
    private int texture2Location;
    private int texture3Location;
    private int texture4Location;
    private int texture5Location;
    private int texture6Location;
    /**
     * Set only in onInit; until then onDraw binds the program, runs queued tasks and returns.
     */
    private boolean initialized;
    
    /**
     * Decoded bitmaps reused by later loadTextures calls unless null or recycled.
     */
    private Bitmap metalBitmap;
    private Bitmap softLightBitmap;
    private Bitmap curvesBitmap;
    private Bitmap overlayMapBitmap;
    private Bitmap colorShiftBitmap;
    
	public GPUImageToastorFilter3() {
		// Only inputImageTexture6 (color shift, slot 5) is sampled. Each channel's value is the x
		// coordinate at the row centers 1/6, 1/2 and 5/6, as in GPUImageToastorFilter2, and only
		// the matching component is kept. Alpha is always 1.0.
		super("precision lowp float;\n" +
						"varying mediump vec2 textureCoordinate;" +
						"uniform sampler2D inputImageTexture;" +
						"uniform sampler2D inputImageTexture2; " +
						"uniform sampler2D inputImageTexture3; " +
						"uniform sampler2D inputImageTexture4; " +
						"uniform sampler2D inputImageTexture5; " +
						"uniform sampler2D inputImageTexture6; " +
						"void main(){" +
						"\tlowp vec3 texel;" +
						"texel = texture2D(inputImageTexture, textureCoordinate).xyz;" +
						"\tmediump vec2 lookup;" +
						"\tvec2 blue;" +
						"\tvec2 green;" +
						"\tvec2 red;" +
						"\tred.x = texel.x;" +
						"\tred.y = 0.16666;" +
						"\tgreen.x = texel.y;" +
						"\tgreen.y = 0.5;" +
						"\tblue.x = texel.z;" +
						"\tblue.y = 0.833333;" +
						"\ttexel.x = texture2D (inputImageTexture6, red).x;" +
						"\ttexel.y = texture2D (inputImageTexture6, green).y;" +
						"\ttexel.z = texture2D (inputImageTexture6, blue).z;" +
						"\tlowp vec4 tmpvar_8;" +
						"\ttmpvar_8.w = 1.0;" +
						"\ttmpvar_8.xyz = texel;" +
						"\tgl_FragColor = tmpvar_8;" +
						"}");
	}
	
	@Override
	public final void onInit() {
		super.onInit();
		// Valid only after super.onInit, which leaves the linked program in programId.
		texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
		texture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
		texture4Location = GLES20.glGetUniformLocation(programId, "inputImageTexture4");
		texture5Location = GLES20.glGetUniformLocation(programId, "inputImageTexture5");
		texture6Location = GLES20.glGetUniformLocation(programId, "inputImageTexture6");
		initialized = true;
	}

    @Override
    public final void onDraw(int[] textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    	// Binding first means glUniform calls from queued tasks target this program.
    	GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if(!initialized){
        	return;
        }
                
        // glVertexAttribPointer reads from the current position, so both buffers are rewound; each
        // vertex uses two floats.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        
        // -1 marks a texture slot that has no texture
        if (textureId[0] != -1) {
            // Slot i maps to unit GL_TEXTURE0+i with sampler value i; textureId needs six entries.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
            GLES20.glUniform1i(uniformTexture, 0);
        }

        if (textureId[1] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[1]);
            GLES20.glUniform1i(texture2Location, 1);
        }
        
        if (textureId[2] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[2]);
            GLES20.glUniform1i(texture3Location, 2);
        }

        if (textureId[3] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[3]);
            GLES20.glUniform1i(texture4Location, 3);
        }
        
        if (textureId[4] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[4]);
            GLES20.glUniform1i(texture5Location, 4);
        }

        if (textureId[5] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[5]);
            GLES20.glUniform1i(texture6Location, 5);
        }
        
        // Four vertices as a triangle strip cover the quad from vertexBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Unbinds only on whichever unit was made active last.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

	@Override
	public final int[] loadTextures(int textureId, Context context) {
    	// Slot order must match onDraw and the shader: the color shift must stay in slot 5, the
    	// unit inputImageTexture6 reads.
    	int[] textureIds = new int[6];
		GLES20.glGenTextures(6, textureIds, 0);
		textureIds[0] = textureId;
		
    	if (metalBitmap == null || metalBitmap.isRecycled()) {
			metalBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.toastermetal);
		}
		// The slot is set to -1 and passed with the bitmap to OpenGlUtils.loadTexture; its
		// returned id becomes the slot value.
		textureIds[1] = -1;
		textureIds[1] = OpenGlUtils.loadTexture(metalBitmap,
				textureIds[1], true);
		
	   	if (softLightBitmap == null || softLightBitmap.isRecycled()) {
			softLightBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.toastersoftlight);
		}
		textureIds[2] = -1;
		textureIds[2] = OpenGlUtils.loadTexture(softLightBitmap,
				textureIds[2], true);
		
	   	if (curvesBitmap == null || curvesBitmap.isRecycled()) {
	   		curvesBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.toastercurves);
		}
		textureIds[3] = -1;
		textureIds[3] = OpenGlUtils.loadTexture(curvesBitmap,
				textureIds[3], true);
		
	   	if (overlayMapBitmap == null || overlayMapBitmap.isRecycled()) {
	   		overlayMapBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.toasteroverlaymapwarm);
		}
		textureIds[4] = -1;
		textureIds[4] = OpenGlUtils.loadTexture(overlayMapBitmap,
				textureIds[4], true);
		
	   	if (colorShiftBitmap == null || colorShiftBitmap.isRecycled()) {
	   		colorShiftBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.toastercolorshift);
		}
		textureIds[5] = -1;
		textureIds[5] = OpenGlUtils.loadTexture(colorShiftBitmap,
				textureIds[5], true);
		
		// Index 0 still holds the caller's input texture, bound to unit 0 by onDraw.
		return textureIds;
	}

}
