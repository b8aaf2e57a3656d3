/*
 * Builds URIs for files bundled in the app's assets and reads an asset file whole as UTF-8 text.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    public static Uri getAssetUri(String path) {
        return Uri.parse("file:///android_asset/" + path);
    }

    /**
     * Read text from a file in assets.
     */
    public static String readAssetText(Context context, String fileName) {
        String result = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // Sizes the buffer from available() and fills it with a single read; an empty file
            // reads 0 bytes and leaves the result null.
            byte[] buffer = new byte[inputStream.available()];
            int bytesRead = inputStream.read(buffer);
            if(bytesRead > 0){
                result = new String(buffer, "UTF-8");
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        // Null is also returned when opening or reading throws.
        return result;
    }
}
