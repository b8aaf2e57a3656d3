/*
 * Checks that the photo picker opened from the composer shows only device images whose files
 * exist. A ContentProvider registered under MediaStore's authority answers every query with one
 * row per entry in Gallery.paths, all in one album. The test fills paths with two real files and
 * one missing path. It then opens the composer, opens the picker from the intent the post button
 * started, and counts the grid's items once the adapter has loaded.
 */
package com.meltavex.chimesns.android.photo;

import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.publish.PublishJobsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device's albums in the photo picker that the composer opens (PhotoListFragment + PhotoLoader). */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    /** The device's media store: two pictures on disk and one whose file is gone. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set the rows before the provider is created; it must be set
         * before any query runs.
         */
        static String[] paths;

        /**
         * Returning true marks the provider as ready; it keeps no state of its own.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are the MediaStore image fields the picker reads. The projection,
            // selection and order arguments are ignored, so every query gets the same rows.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE});
            for (int i = 0; i < paths.length; i++) {
                // Ids start at 1, and every row shares one bucket id and name and the same size,
                // so all paths fall into a single album.
                c.addRow(new Object[]{i + 1, paths[i], "7", "Camera", 1000});
            }
            return c;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickerGridListsTheDevicePhotosThatStillExist() throws Exception {
        signUpAndLogIn("5127000301", "Al", "Bum");
        Gallery.paths = new String[]{PublishJobsTest.photo("one"), PublishJobsTest.photo("two"), "/sdcard/DCIM/deleted.jpg"};
        // Registering under MediaStore.AUTHORITY sends the app's media queries to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        TerminalIAcitvity composer = PublishJobsTest.composer();
        composer.findViewById(R.id.iv_post).performClick();
        // The picker is built by hand from the intent the composer queued, because performClick
        // only records the start.
        TerminalIAcitvity picker = Robolectric.buildActivity(TerminalIAcitvity.class, nextStarted(composer)).setup().visible().get();
        // The null checks let the wait begin before the view or adapter exists; it ends once the
        // first items arrive.
        await(() -> picker.findViewById(R.id.recyclerview) != null
                && ((RecyclerView) picker.findViewById(R.id.recyclerview)).getAdapter() != null
                && ((RecyclerView) picker.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        // The capture cell, then the two pictures; the missing file is left out.
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }
}
