/*
 * Unchecked exception that carries the URI of a failed bitmap load, which is also included in its
 * message.
 */
package com.meltavex.chimesns.android.photomovie.exception;

public class BitmapLoadFailedException extends RuntimeException {
    public final String uri;

    public BitmapLoadFailedException(String uri) {
        super("Load bitmap failed, uri=" + uri);

        this.uri = uri;
    }

}
