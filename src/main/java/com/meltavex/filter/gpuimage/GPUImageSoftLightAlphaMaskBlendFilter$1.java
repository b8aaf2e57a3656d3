/*
 * Uploads its bitmap as the filter's bitmapTexture1 on texture unit 3, but only while that field
 * is still -1; both fields must be set before run.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

class GPUImageSoftLightAlphaMaskBlendFilter$1 implements Runnable {
  Bitmap bitmap;
  GPUImageSoftLightAlphaMaskBlendFilter filter;

  @Override
  public void run() {
    if (filter.bitmapTexture1 == -1)
    {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
      filter.bitmapTexture1 = OpenGlUtils.loadTexture(bitmap, -1, true);
    }
  }
}
