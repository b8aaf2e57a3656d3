/*
 * Maps lowercase, dot-prefixed file extensions to OkHttp media types for uploads, with a generic
 * octet-stream type for anything unmapped.
 */
package com.meltavex.chimesns.android.framework.net;

import java.util.HashMap;

import okhttp3.MediaType;

public interface UploadMediaType {
    MediaType JPEG_TYPE = MediaType.parse("image/jpg");
    MediaType PNG_TYPE = MediaType.parse("image/png");
    MediaType GIF_TYPE = MediaType.parse("image/gif");
    MediaType MP4_TYPE = MediaType.parse("video/mpeg4");
    MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    /**
     * Keys are case-sensitive and include the leading dot, so ".JPG" or "jpg" finds nothing; the
     * three JPEG spellings share one type.
     */
    HashMap<String, MediaType> EXTENSION_TO_TYPE = new HashMap<String, MediaType>() {
        {
            put(".jpeg", JPEG_TYPE);
            put(".jpg", JPEG_TYPE);
            put(".jpe", JPEG_TYPE);
            put(".png", PNG_TYPE);
            put(".gif", GIF_TYPE);
            put(".mp4", MP4_TYPE);
        }
    };
}
