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

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * Only init is declared to throw; the other methods throw no checked exceptions.
     */
    Point init(Context context, Uri uri) throws Exception;

    boolean isReady();

    void recycle();
}
