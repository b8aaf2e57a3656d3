/*
 * SubsamplingScaleImageView calls these on the main thread, onReady before onImageLoaded when the
 * view already has a size, and reports decode failures through onImageLoadError.
 */
package com.meltavex.chimesns.android.img.display;

/** What SubsamplingScaleImageView reports about its image. */
public interface OnImageEventListener {

    /** The image's size is known and it can be shown at the right scale. */
    void onReady();

    /** The image is decoded and drawn. */
    void onImageLoaded();

    void onPreviewLoadError(Exception e);

    void onImageLoadError(Exception e);

    void onTileLoadError(Exception e);

    void onPreviewReleased();
}
