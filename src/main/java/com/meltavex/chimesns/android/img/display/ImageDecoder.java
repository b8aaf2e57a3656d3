package com.meltavex.chimesns.android.img.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes a bitmap from a URI.
 */
public interface ImageDecoder {

    /**
     * Declared to throw any Exception, so callers must catch the general type.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;

}
