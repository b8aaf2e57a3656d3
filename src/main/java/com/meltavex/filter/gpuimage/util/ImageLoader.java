/*
 * Decodes a bitmap from the classpath path /assets/filter/ plus the given name. It returns null
 * when the stream or decoding fails.
 */
package com.meltavex.filter.gpuimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ImageLoader {
    public static Bitmap loadFilterBitmap(Context context, String name) {
        InputStream istr;

        Bitmap bitmap = null;

        try {
            String path = "/assets/filter/" + name;
            // The path is resolved through the context's runtime class loader, not through
            // AssetManager.
            istr = context.getClass().getResourceAsStream(path);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so callers see only a null result.
            e.printStackTrace();
        }

        return bitmap;
    }


}
