package com.meltavex.chimesns.android.img.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes regions of an image.
 */
public interface ImageRegionDecoder {

    Bitmap a(Rect sRect, int sampleSize);

    /**
     * Only this overload is declared to throw; the others throw no checked exceptions.
     */
    Point a(Context context, Uri uri) throws Exception;

    boolean a();

    void b();
}
