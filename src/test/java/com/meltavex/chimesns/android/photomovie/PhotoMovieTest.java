/*
 * Builds a three-segment slideshow from solid-colour PNGs and adds a ListingInfoLayer card over
 * part of its timeline. It renders chosen instants on a separate thread and reads pixels back from
 * the renderer's frame. Native graphics mode gives Bitmap compression, decoding and getPixel real
 * pixel data. The frame at 1 s must be the first photo and the last frame the third. The frame at
 * 4 s must differ between the centre and the left edge, where the card sits.
 */
package com.meltavex.chimesns.android.photomovie;

import static com.meltavex.chimesns.android.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.meltavex.chimesns.android.photomovie.layer.ListingInfoLayer;
import com.meltavex.chimesns.android.photomovie.segment.MovieSegment;
import com.meltavex.chimesns.android.photomovie.segment.SegmentFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A listing slideshow as the listing form builds it: each photo in turn, with the agent's card over it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMovieTest {

    /**
     * Writes a 320×240 bitmap filled with one colour as lossless PNG in the cache dir and returns
     * its path; lossless output lets the pixel checks use exact equality.
     */
    static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void framesShowEachPhotoInTurnAndTheListingCard() throws Exception {
        List<MovieSegment> segments = new ArrayList<>();
        String[] paths = {photo("red", Color.RED), photo("green", Color.GREEN), photo("blue", Color.BLUE)};
        for (String path : paths) {
            segments.add(SegmentFactory.create(path));
        }
        // Only the last segment gets a 2000 ms end delay, which lengthens the movie's total
        // duration.
        segments.get(2).setEndDelay(2000);
        MovieContext context = new MovieContext(RuntimeEnvironment.getApplication());
        // Glide 4.2 can fail one of the first bitmap loads that a new Glide runs at once: in
        // Registry.getLoadPath, another thread caches the decoders between this one's get and
        // contains, and this one goes on without them. One photo is loaded first.
        Future<Bitmap> first = context.loadBitmap(paths[0]);
        // Waits for that single load to finish before the movie and renderer are built.
        await(first::isDone);
        PhotoMovie movie = new PhotoMovie(context, segments);
        ListingInfoLayer card = new ListingInfoLayer("", "Lea Lister", "5125550100", "lea@example.com", "120 Harbor Way, Oakland", "2 bd, 2 ba, 1200 sqft");
        // The card's range is 3250 to 5500, so frame time 4000 falls inside it while 1000 and the
        // last frame do not.
        card.setRange(3250, 5500);
        movie.addLayer(card);
        MovieRenderer renderer = new MovieRenderer(movie);
        // At 640×480, (320, 240) is the centre pixel and (20, 240) a point near the left edge.
        renderer.setSize(640, 480);

        // Frames are drawn off the main thread, as the recorder's thread does (images load meanwhile).
        int[] times = {1000, 4000, movie.duration - 1};
        int[][] pixels = new int[times.length][];
        // An error on the drawing thread would otherwise be lost; it is kept so the test thread
        // can rethrow it.
        AtomicReference<Throwable> failed = new AtomicReference<>();
        Thread drawing = new Thread(() -> {
            try {
                for (int i = 0; i < times.length; i++) {
                    renderer.renderFrame(times[i]);
                    Bitmap frame = renderer.getCanvas().getFrame();
                    // Each frame keeps two pixels: the centre first, then the left edge.
                    pixels[i] = new int[]{frame.getPixel(320, 240), frame.getPixel(20, 240)};
                }
            } catch (Throwable t) {
                failed.set(t);
            }
        });
        drawing.start();
        // await polls until the drawing thread has finished all three frames.
        await(() -> !drawing.isAlive());
        if (failed.get() != null) {
            throw new AssertionError(failed.get());
        }
        // At 1 s the red photo fills the centre, and the final frame shows the blue one.
        assertEquals(Color.RED, pixels[0][0]);
        assertEquals(Color.BLUE, pixels[2][0]);
        // At 4 s the card covers the left edge of the picture.
        assertNotEquals(pixels[1][0], pixels[1][1]);
    }
}
