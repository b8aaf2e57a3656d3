/*
 * Blends the base input with three extra bitmap textures through a caller-supplied fragment
 * shader, using a fixed vertex shader that passes four coordinate sets through unchanged. The
 * constructor prepares one coordinate buffer for the three extra inputs, and onInit looks up their
 * attribute and sampler locations. setBitmaps queues the uploads to texture units 3, 4 and 5, and
 * bindTexturesAndAttributes binds those units before drawing. deleteTextures frees the three
 * textures and resets their handles to -1 so a later setBitmaps uploads again.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 四路输入滤镜
 *
 */
public class GPUImageFourInputFilter extends  GPUImageFilterNewBlend {
	
 	/**
 	 * Attribute and sampler locations for the second, third and fourth inputs, filled by onInit
 	 * and read by bindTexturesAndAttributes; they hold 0 until onInit runs.
 	 */
 	public int textureCoordinate2Location;
	
	public int inputImageTexture2Location;

	
	public int textureCoordinate3Location;
	
	public int inputImageTexture3Location;
	
	public int textureCoordinate4Location;
	
	public int inputImageTexture4Location;

	/**
	 * Texture handles for the three bitmaps; -1 marks a slot with nothing uploaded, which is the
	 * only case in which setBitmaps loads into it.
	 */
	public int firstBitmapTexture = -1;

	public int secondBitmapTexture = -1;

	public int thirdBitmapTexture = -1;

 	/**
 	 * The constructor points all three fields at one ByteBuffer, so they share a single position,
 	 * which bindTexturesAndAttributes rewinds before each pointer call.
 	 */
 	protected ByteBuffer texCoordBuffer2;
 	
 	protected ByteBuffer texCoordBuffer3;
 	
 	protected ByteBuffer texCoordBuffer4;

	/**
	 * Each of the four coordinate attributes is copied as .xy into its own varying, so the
	 * fragment shader gets one sampling coordinate per input.
	 */
	public GPUImageFourInputFilter(String fragmentShader) {
		this(
				"attribute vec4 position;\n"
						+ "attribute vec4 inputTextureCoordinate;\n"  + "attribute vec4 inputTextureCoordinate2;\n"  + "attribute vec4 inputTextureCoordinate3;\n" +  "attribute vec4 inputTextureCoordinate4;\n" + " \n"
						+ "varying vec2 textureCoordinate;\n"  + "varying vec2 textureCoordinate2;\n"  + "varying vec2 textureCoordinate3;\n" +  "varying vec2 textureCoordinate4;\n" + "void main()\n" + "{\n"
						+ "    gl_Position = position;\n"
						+ "    textureCoordinate = inputTextureCoordinate.xy;\n"   +  "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +  "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +   "    textureCoordinate4 = inputTextureCoordinate4.xy;\n" + "}"
				, fragmentShader);
	}
	
	private GPUImageFourInputFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
		final float[] canculateCoors = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        // 32 bytes hold 8 floats, four (s,t) pairs, in native byte order as GL expects; flip
        // leaves the float view readable from index 0.
        ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer2 = byteBuffer2.asFloatBuffer();
        floatBuffer2.put(canculateCoors);
        floatBuffer2.flip();
        texCoordBuffer2 = byteBuffer2;
	
        texCoordBuffer3 = byteBuffer2;
        texCoordBuffer4 = byteBuffer2;
	}
	
	@Override
	public void onInit() {
		super.onInit();
		textureCoordinate2Location = GLES20.glGetAttribLocation(getProgram(),
				"inputTextureCoordinate2");
		inputImageTexture2Location = GLES20.glGetUniformLocation(getProgram(),
				"inputImageTexture2");
		GLES20.glEnableVertexAttribArray(textureCoordinate2Location);
		textureCoordinate3Location = GLES20.glGetAttribLocation(getProgram(),
				"inputTextureCoordinate3");
		inputImageTexture3Location = GLES20.glGetUniformLocation(getProgram(),
				"inputImageTexture3");
		GLES20.glEnableVertexAttribArray(textureCoordinate3Location);		
		textureCoordinate4Location = GLES20.glGetAttribLocation(getProgram(),
				"inputTextureCoordinate4");
		inputImageTexture4Location = GLES20.glGetUniformLocation(getProgram(),
				"inputImageTexture4");
		GLES20.glEnableVertexAttribArray(textureCoordinate4Location);		

	}

	/**
	 * 设置纹理图片
	 * @param first
	 * @param second
	 * @param third
	 */
	public final void setBitmaps(final Bitmap first, final Bitmap second, final Bitmap third) {
		// The uploads run through runOnDraw instead of at once, so the GL calls wait for that
		// queue; a bitmap passed for a slot that already holds a texture is ignored until
		// deleteTextures resets it.
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				if(firstBitmapTexture == -1){
					GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
					firstBitmapTexture = OpenGlUtils.loadTexture(first, -1, true);
				}
				if(secondBitmapTexture == -1){
					GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
					secondBitmapTexture = OpenGlUtils.loadTexture(second, -1, true);
				}
				if(thirdBitmapTexture == -1){
					GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
					thirdBitmapTexture = OpenGlUtils.loadTexture(third, -1, true);
				}
			}
		});
	}

	@Override
	protected final void bindTexturesAndAttributes() {
		   GLES20.glEnableVertexAttribArray(textureCoordinate2Location);
		   GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
	       GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, firstBitmapTexture);
	       // Samplers take texture unit numbers, not handles: 3 matches GL_TEXTURE3, as 4 and 5
	       // match the units below.
	       GLES20.glUniform1i(inputImageTexture2Location, 3);
	
	       // The three buffers are one object, so a position left elsewhere would shift where GL
	       // starts reading the coordinates.
	       texCoordBuffer2.position(0); 
	       GLES20.glVertexAttribPointer(textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);
	    
	       GLES20.glEnableVertexAttribArray(textureCoordinate3Location);
		   GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
	       GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondBitmapTexture);
	       GLES20.glUniform1i(inputImageTexture3Location, 4);

	       texCoordBuffer3.position(0); 
	       GLES20.glVertexAttribPointer(textureCoordinate3Location, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer3);
	        
	       GLES20.glEnableVertexAttribArray(textureCoordinate4Location);
		   GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
	       GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, thirdBitmapTexture);
	       GLES20.glUniform1i(inputImageTexture4Location, 5);

	       texCoordBuffer4.position(0); 
	       GLES20.glVertexAttribPointer(textureCoordinate4Location, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer4);
	}

	@Override
	public final void deleteTextures() {
		super.deleteTextures();
		GLES20.glDeleteTextures(1, new int[]{
				firstBitmapTexture
		}, 0);
		// Resetting to -1 lets the next setBitmaps call load this slot again.
		firstBitmapTexture = -1;
		
		GLES20.glDeleteTextures(1, new int[]{
				secondBitmapTexture
		}, 0);
		secondBitmapTexture = -1;
		
		GLES20.glDeleteTextures(1, new int[]{
				thirdBitmapTexture
		}, 0);
		thirdBitmapTexture = -1;
		
	}
}
