/*
 * Applies a one-pass color map: each input channel is looked up in a second texture at a position
 * built from the metal texture's matching channel and the input channel itself, with alpha forced
 * to 1. onInit finds the five extra sampler uniforms after the base class builds the program.
 * loadTextures decodes five drawables into slots 1 to 5 behind the caller's texture in slot 0.
 * onDraw binds each slot whose id is not -1 to the unit of the same index and draws a four-vertex
 * strip, but only once onInit has set initialized.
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
 * Toaster filter: maps each channel through the soft light and curves textures.
 */
public class GPUImageToastorFilter extends GPUImageFilterOld {

    /**
     * Locations of inputImageTexture2 to 6; onDraw feeds them texture units 1 to 5, and any the
     * shader never reads may come back as -1.
     */
    private int texture2Location;
    private int texture3Location;
    private int texture4Location;
    private int texture5Location;
    private int texture6Location;
    /**
     * Set only by onInit; while false, onDraw binds the program and runs queued tasks but draws
     * nothing.
     */
    private boolean initialized;
    
    /**
     * Bitmaps cached between loadTextures calls and decoded again only when null or recycled.
     */
    private Bitmap metalBitmap;
    private Bitmap softLightBitmap;
    private Bitmap curvesBitmap;
    private Bitmap overlayMapBitmap;
    private Bitmap colorShiftBitmap;
    
	public GPUImageToastorFilter() {
		// Only inputImageTexture, inputImageTexture2 and inputImageTexture3 are read. For each
		// channel the metal texel at the same coordinate supplies x and the input channel supplies
		// y of a lookup into inputImageTexture3, and the matching component is kept; e.g. metal
		// red 0.3 with input red 0.7 reads (0.3, 0.7) and keeps its .r.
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
						"\tmediump vec2 lookup;" +
						"\tvec2 blue;" +
						"\tvec2 green;" +
						"\tvec2 red;" +
						"\tlowp vec4 tmpvar_1;" +
						"\ttmpvar_1 = texture2D (inputImageTexture, textureCoordinate);" +
						"\ttexel = tmpvar_1.xyz;" +
						"\tlowp vec4 tmpvar_2;" +
						"\ttmpvar_2 = texture2D (inputImageTexture2, textureCoordinate);" +
						"\tlowp vec2 tmpvar_3;" +
						"\ttmpvar_3.x = tmpvar_2.x;" +
						"\ttmpvar_3.y = tmpvar_1.x;" +
						"\ttexel.x = texture2D (inputImageTexture3, tmpvar_3).x;" +
						"\tlowp vec2 tmpvar_4;" +
						"\ttmpvar_4.x = tmpvar_2.y;" +
						"\ttmpvar_4.y = tmpvar_1.y;" +
						"\ttexel.y = texture2D (inputImageTexture3, tmpvar_4).y;" +
						"\tlowp vec2 tmpvar_5;" +
						"\ttmpvar_5.x = tmpvar_2.z;" +
						"\ttmpvar_5.y = tmpvar_1.z;" +
						"\ttexel.z = texture2D (inputImageTexture3, tmpvar_5).z;" +
						"\tlowp vec4 tmpvar_8;" +
						"\ttmpvar_8.w = 1.0;" +
						"\ttmpvar_8.xyz = texel;" +
						"\tgl_FragColor = tmpvar_8;" +
						"}");
	}
	
	@Override
	public final void onInit() {
		super.onInit();
		// super.onInit must run first so programId refers to the linked program.
		texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
		texture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
		texture4Location = GLES20.glGetUniformLocation(programId, "inputImageTexture4");
		texture5Location = GLES20.glGetUniformLocation(programId, "inputImageTexture5");
		texture6Location = GLES20.glGetUniformLocation(programId, "inputImageTexture6");
		initialized = true;
	}

    @Override
    public final void onDraw(int[] textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    	// Binding the program before the queued tasks means any glUniform calls in them land on
    	// this program.
    	GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if(!initialized){
        	return;
        }
                
        // Both buffers are rewound because glVertexAttribPointer reads from the current position;
        // each vertex is two floats.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        
        // -1 marks a texture slot that has no texture
        if (textureId[0] != -1) {
            // Unit index equals slot index and the sampler uniform receives that same index;
            // textureId needs six entries or the later checks throw.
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
        
        // Four strip vertices cover the quad given by vertexBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Only the unit made active last loses its 2D binding.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

	@Override
	public final int[] loadTextures(int textureId, Context context) {
    	// Slot order must match onDraw: 1 metal for inputImageTexture2, 2 soft light for
    	// inputImageTexture3, then curves, warm overlay map and color shift for 4 to 6.
    	int[] textureIds = new int[6];
		GLES20.glGenTextures(6, textureIds, 0);
		textureIds[0] = textureId;
		
    	if (metalBitmap == null || metalBitmap.isRecycled()) {
			metalBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.toastermetal);
		}
		// Reset to -1 and passed with the bitmap to OpenGlUtils.loadTexture; the id it returns
		// becomes the slot value.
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
		
		// Slot 0 is the caller's input texture unchanged, so onDraw binds it to unit 0.
		return textureIds;
	}

}
