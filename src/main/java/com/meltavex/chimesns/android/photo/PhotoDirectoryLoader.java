/*
 * Builds the media-store query for one album. The album decides whether a bucket filter and its
 * argument are used. The loader reads only the _ID and DATA columns, which are exactly what
 * PhotoBean.valueOf reads from each row.
 */
package com.meltavex.chimesns.android.photo;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.zhihu.matisse.internal.entity.Album;

/**
 * Loads the photos of one album from the media store, newest first: every photo for the "all"
 * album, else those of the album's bucket.
 */
public class PhotoDirectoryLoader extends CursorLoader {

    /**
     * Must keep _ID and DATA, because PhotoBean.valueOf looks both up by name.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA
    };

    public PhotoDirectoryLoader(Context context, Album album) {
        // For the "all" album the selection and its arguments are both null, which matches every
        // image; otherwise the bucket id is bound to the placeholder.
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                album.isAll() ? null : MediaStore.Images.Media.BUCKET_ID + " = ?",
                album.isAll() ? null : new String[]{album.getId()},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
