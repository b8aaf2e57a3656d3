/*
 * Uploads the bitmap once as the filter's bitmapTexture1 with unit 3 active; -1 marks it as not
 * loaded, so later runs do nothing.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

class GPUImageAntiLuxFilter$1 implements Runnable {
    GPUImageAntiLuxFilter filter;
    Bitmap bitmap;

    @Override
    public void run() {
        if (filter.bitmapTexture1 == -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            filter.bitmapTexture1 = OpenGlUtils.loadTexture(bitmap, -1, true);
        }
    }
}
