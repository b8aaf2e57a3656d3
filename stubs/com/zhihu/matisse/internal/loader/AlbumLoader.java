// Stand-in for Matisse (com.zhihu.matisse, not served): lists the device's image buckets through
// MediaStore, newest image first, with a leading row for all images. Album.valueOf reads a row.
package com.zhihu.matisse.internal.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.zhihu.matisse.internal.entity.Album;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumLoader extends CursorLoader {
    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_BUCKET_NAME = "bucket_display_name";
    public static final String COLUMN_COVER_PATH = "cover_path";
    public static final String COLUMN_COUNT = "count";

    private static final String[] PROJECTION = {MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

    private AlbumLoader(Context context) {
        // Lists images only, whatever mime types SelectionSpec holds, unlike Matisse's
        // AlbumLoader, which also lists videos when the spec allows them.
        super(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    public static CursorLoader newInstance(Context context) {
        return new AlbumLoader(context);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor images = super.loadInBackground();
        MatrixCursor albums = new MatrixCursor(new String[]{COLUMN_BUCKET_ID, COLUMN_BUCKET_NAME, COLUMN_COVER_PATH, COLUMN_COUNT});
        if (images == null) {
            return albums;
        }
        // bucket id -> {name, cover path (its newest image), count}
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        String allCover = null;
        try {
            while (images.moveToNext()) {
                String bucketId = images.getString(0);
                String path = images.getString(2);
                if (allCover == null) {
                    allCover = path;
                }
                Object[] bucket = buckets.get(bucketId);
                if (bucket == null) {
                    buckets.put(bucketId, new Object[]{images.getString(1), path, 1L});
                } else {
                    bucket[2] = (Long) bucket[2] + 1;
                }
            }
            albums.addRow(new Object[]{Album.ALBUM_ID_ALL, null, allCover, images.getCount()});
        } finally {
            images.close();
        }
        for (Map.Entry<String, Object[]> e : buckets.entrySet()) {
            albums.addRow(new Object[]{e.getKey(), e.getValue()[0], e.getValue()[1], e.getValue()[2]});
        }
        return albums;
    }
}
