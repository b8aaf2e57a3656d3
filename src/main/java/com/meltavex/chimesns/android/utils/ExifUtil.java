/*
 * Opens the EXIF data of an image at an absolute path. On failure it prints the IOException and
 * leaves exifInterface null, so callers must check it.
 */
package com.meltavex.chimesns.android.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtil {

    private float[] latLong = new float[]{255.0f, 255.0f};
    public ExifInterface exifInterface = null;

    /**
     * @param absoluteFilePath 图片绝对路径名称
     */
    public ExifUtil(String absoluteFilePath) {
        try {
            exifInterface = new ExifInterface(absoluteFilePath);
            if (exifInterface != null) {
                // getLatLong fills the array only when the image has GPS tags. Otherwise it
                // returns false and the initial values stay in place.
                exifInterface.getLatLong(latLong);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
