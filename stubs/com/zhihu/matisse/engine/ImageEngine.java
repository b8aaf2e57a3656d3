// Stand-in for Matisse (com.zhihu.matisse, not served): how the picker loads its images.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Unlike Matisse's ImageEngine, this stub has no supportAnimatedGif method and adds loadThumbnail
 * and loadGifThumbnail overloads that take a signatureId.
 */
public interface ImageEngine {
    /** A thumbnail of size resize. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** A thumbnail of size resize, cached under signatureId. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri, long signatureId);

    /** The image at resizeX x resizeY. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** An animated GIF at resizeX x resizeY. */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** A GIF thumbnail of size resize, cached under signatureId. */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri, long signatureId);
}
