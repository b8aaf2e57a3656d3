/*
 * A small value holder pairing a required Uri with a tiling flag that starts true; the factory
 * uri() rejects null at once, and tilingDisabled changes this instance and returns it for
 * chaining.
 */
package com.meltavex.chimesns.android.img.display;

import android.net.Uri;

/** Where SubsamplingScaleImageView reads its image from. */
public final class ImageSource {

    private final Uri uri;
    private boolean tile = true;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    public static ImageSource uri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(uri);
    }

    public Uri getUri() {
        return uri;
    }

    /** Asks for the image to be decoded whole rather than in tiles. */
    public ImageSource tilingDisabled() {
        tile = false;
        return this;
    }

    public boolean getTile() {
        return tile;
    }
}
