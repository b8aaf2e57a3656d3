/*
 * Loads an encrypted image from the app's assets, decrypts the bytes through the native library
 * and decodes them into a Bitmap, returning null if any step fails.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class EnCryPictureUseAssets {

	public static Bitmap decryptBitmapFromAssets(Context context, String path){
		Bitmap bitmap = null;
		try {
			InputStream is = context.getClass().getResourceAsStream("/assets/" + path);
			byte[] pictureByte = readStreamFully(is);
			new GPUImageNativeLibrary();
			// The return value is ignored and the same array is decoded next, so decoding relies
			// on DecryptFile rewriting pictureByte in place.
			GPUImageNativeLibrary.DecryptFile(pictureByte, pictureByte.length);
			bitmap = BitmapFactory.decodeByteArray(pictureByte, 0, pictureByte.length);
			bitmap.getConfig();
		} catch (Exception e) {
			e.printStackTrace();
		} 

	
		return bitmap;
	}
	
	
	 /**
     * Reads the contents of a InputStream into a byte[].
     * */
    private static byte[] readStreamFully(InputStream in) {
        // Reads 4 KB at a time; if a read throws, it returns the bytes gathered so far.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*4];
        int count;
        try {
            while (-1 != (count = in.read(buffer))) {
                bytes.write(buffer, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bytes.toByteArray();
    }
}
