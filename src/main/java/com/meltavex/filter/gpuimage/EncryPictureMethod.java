/*
 * Reads a raw resource fully into memory, decrypts the bytes in place with the native library and
 * returns a ByteArrayInputStream over the result, closing the resource stream once its bytes are
 * copied.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class EncryPictureMethod {

	public static InputStream openDecryptedRawResource(Context context,
			int resId) {
		Resources r = context.getResources();
		// An unknown resId throws Resources.NotFoundException, which this method does not catch.
		InputStream is = r.openRawResource(resId);
		byte[] byte2 = readStreamFully(is);
		new GPUImageNativeLibrary();
		GPUImageNativeLibrary.DecryptFile(byte2, byte2.length);
		new StringBuilder("byte2 is ** ").append(byte2.length);
		InputStream input = new ByteArrayInputStream(byte2);
		try {
			is.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return input;
	}

	/**
	 * Reads the contents of a InputStream into a byte[].
	 * */
	private static byte[] readStreamFully(InputStream in) {
		// Reads 1 KB at a time and returns whatever was gathered if a read throws.
		ByteArrayOutputStream bytes  = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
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
