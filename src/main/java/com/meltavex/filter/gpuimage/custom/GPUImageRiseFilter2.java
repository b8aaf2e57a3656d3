/*
 * Builds a one-pass GL filter that replaces each channel of the input image with a value read from
 * one row of a lookup texture, and forces alpha to 1. The constructor hands both shader sources to
 * the base class and fills a direct float buffer. onInit looks up the sampler uniforms once the
 * program exists. loadTextures decodes three drawables into slots 1 to 3 behind the caller's
 * texture in slot 0. onDraw binds every slot whose id is not -1 to the texture unit of the same
 * index, then draws a four-vertex strip, and draws nothing until onInit has run.
 */
package com.meltavex.filter.gpuimage.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilterOld;
import com.meltavex.filter.gpuimage.GPUImageRendererOld;
import com.meltavex.filter.gpuimage.OpenGlUtils;
import com.meltavex.filter.gpuimage.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Maps each color channel of the input through the rows of the rise curve texture.
 */
public class GPUImageRiseFilter2 extends GPUImageFilterOld {

    /**
     * Sampler locations for inputImageTexture2 to 4, read in onInit; onDraw gives them texture
     * units 1 to 3.
     */
    private int texture2Location;
    private int texture3Location;
    private int texture4Location;
    private int riseLocation;
    /**
     * Value passed to setFloat for the location of the "rise" uniform at the end of onInit.
     */
    private float theta;
    /**
     * Set only by onInit; while false, onDraw returns before touching any attribute or texture.
     */
    private boolean initialized;
    
    /**
     * Decoded bitmaps kept across loadTextures calls, decoded again only when null or recycled.
     */
    private Bitmap blackboardBitmap;
    private Bitmap overlayMapBitmap;
    private Bitmap riseMapBitmap;
    private FloatBuffer cubeBuffer;
    
    public GPUImageRiseFilter2() {
        // Only inputImageTexture4 is sampled in the fragment stage. Each channel value is the x
        // coordinate, y selects the row centers 1/6, 1/2 and 5/6 for red, green and blue, and only
        // the matching component is kept; e.g. red 0.4 reads (0.4, 0.16666) and keeps its .r.
        super("attribute vec4 position;\n" +
                 "attribute vec4 inputTextureCoordinate;\n" +
                 " \n" +
                 "varying vec2 textureCoordinate;\n" +
                 " \n" +
                 "void main()\n" +
                 "{\n" +
                 "    gl_Position = position;\n" +
                 "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                 "}",
                 "precision lowp float;\n" +
                 "\n" +
                 "varying highp vec2 textureCoordinate;\n" +
                 " \n" +
                 " uniform sampler2D inputImageTexture;\n" +
                 " uniform sampler2D inputImageTexture2;\n" +
                 " uniform sampler2D inputImageTexture3;\n" +
                 " uniform sampler2D inputImageTexture4;\n" +
                 " \n" +
                 " void main()\n" +
                 " {\n" +
                 "     vec4 texel = texture2D(inputImageTexture, textureCoordinate);\n" +
                 "     vec4 mapped;\n" +
                 "     mapped.r = texture2D(inputImageTexture4, vec2(texel.r,0.16666)).r;\n" +
                 "     mapped.g = texture2D(inputImageTexture4, vec2(texel.g, 0.5)).g;\n" +
                 "     mapped.b = texture2D(inputImageTexture4, vec2(texel.b, 0.8333)).b;\n" +
                 "     mapped.a = 1.0;\n" +
                 "     \n" +
                 "     gl_FragColor = mapped;\n" +
                 " }"
                 );
        // Direct buffer in native byte order, 4 bytes per float, filled with
        // GPUImageRendererOld.CUBE and rewound to position 0.
        cubeBuffer = ByteBuffer.allocateDirect(GPUImageRendererOld.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(GPUImageRendererOld.CUBE).position(0);
        initialized = false;
        theta = 1.2f;
    }

    @Override
    public final void onInit() {
        super.onInit();
        
        // Runs after super.onInit so programId names the linked program; a name that is not an
        // active uniform yields -1, and glUniform1i on -1 has no effect.
        texture2Location = GLES20.glGetUniformLocation(programId, "inputImageTexture2");
        texture3Location = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
        texture4Location = GLES20.glGetUniformLocation(programId, "inputImageTexture4");
        riseLocation = GLES20.glGetUniformLocation(programId, "rise");
        initialized = true;
        theta = theta;
        if (initialized) {
        	setFloat(riseLocation, theta);
        }
    }

    @Override
    public final void onDraw(int[] textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    	// The program is made current before the queued tasks run, so any glUniform calls in them
    	// apply to this program.
    	GLES20.glUseProgram(programId);
        runPendingOnDrawTasks();
        if(!initialized){
        	return;
        }
                
        // glVertexAttribPointer reads from the buffer's current position, so each buffer is
        // rewound first; every vertex takes two floats.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        
        // -1 marks a texture slot that has no texture
        if (textureId[0] != -1) {
            // Slot i goes to unit GL_TEXTURE0+i and its sampler uniform receives i; textureId must
            // hold at least four entries or the indexing throws.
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
        
        // Four vertices drawn as a triangle strip make the quad described by vertexBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        // Clears the 2D binding on the unit made active last.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

	@Override
	public final int[] loadTextures(int textureId, Context context) {
    	// Slot 0 is the caller's texture as given; slots 1 to 3 take the blackboard, overlay map
    	// and rise map in that order, so the rise map lands on unit 3, the one the shader samples.
    	int[] textureIds = new int[4];
    	
    	GLES20.glGenTextures(4, textureIds, 0);
    	textureIds[0] = textureId;
		
    	if (blackboardBitmap == null || blackboardBitmap.isRecycled()) {
			blackboardBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.blackboard256);
		}
		// The slot is set to -1 and passed with the bitmap to OpenGlUtils.loadTexture, whose
		// returned id then replaces it.
		textureIds[1] = -1;
		textureIds[1] = OpenGlUtils.loadTexture(blackboardBitmap,
				textureIds[1], true);
		
    	if (overlayMapBitmap == null || overlayMapBitmap.isRecycled()) {
			overlayMapBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.overlaymap);
		}
		textureIds[2] = -1;
		textureIds[2] = OpenGlUtils.loadTexture(overlayMapBitmap,
				textureIds[2], true);

    	if (riseMapBitmap == null || riseMapBitmap.isRecycled()) {
			riseMapBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.risemap9);
		}
		textureIds[3] = -1;
		textureIds[3] = OpenGlUtils.loadTexture(riseMapBitmap,
				textureIds[3], true);
		
		// onDraw reads this array index for index, so its length and order must stay in step with
		// the binding code there.
		return textureIds;
	}

}
