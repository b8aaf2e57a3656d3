// Stand-in for Matisse (com.zhihu.matisse, not served): how the picker loads its images.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** A thumbnail of size resize. */
    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** A thumbnail of size resize, cached under signatureId. */
    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri, long signatureId);

    /** The image at resizeX x resizeY. */
    void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** An animated GIF at resizeX x resizeY. */
    void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** A GIF thumbnail of size resize, cached under signatureId. */
    void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri, long signatureId);
}
