/*
 * Exercises image loading, the full-screen photo viewer, the crop screen and the picker's image
 * engine under Robolectric with native graphics, so bitmaps are really encoded, decoded and drawn.
 * The png and pngFile helpers make solid red PNGs, either in memory for upload or as files in the
 * app cache for local screens. A screen is opened by calling its static show from a plain
 * TerminalIAcitvity host, taking the queued Intent with nextStarted, and building the target
 * activity from that same Intent so it gets the extras show put there. Asynchronous loads are
 * waited for with await, and finished screens are checked through their result code and result
 * Intent.
 */
package com.meltavex.chimesns.android.img;

import static com.meltavex.chimesns.android.AppTests.assertStarts;
import static com.meltavex.chimesns.android.AppTests.await;
import static com.meltavex.chimesns.android.AppTests.call;
import static com.meltavex.chimesns.android.AppTests.nextStarted;
import static com.meltavex.chimesns.android.AppTests.signUpAndLogIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.ChatHttpService;
import com.meltavex.chimesns.android.img.crop.CropImageActivity;
import com.meltavex.chimesns.android.img.display.PhotosDisplayActivity;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateBean;
import com.meltavex.chimesns.android.meger.photo.ui.FilterFragment;
import com.meltavex.chimesns.android.meger.photo.ui.MergePhotoFragment;
import com.meltavex.chimesns.android.utils.Variables;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Image loading (Glide engine), the full-screen photo viewer and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest {

    /**
     * Encodes a width-by-height bitmap filled with opaque red as PNG. The crop test reads a screen
     * pixel and expects Color.RED, so the fill colour matters. PNG is lossless and ignores the
     * quality argument.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes the PNG into the app cache directory under the given name, replacing any earlier file
     * of that name, and returns its path. The try-with-resources block closes the stream before
     * the path is returned, so any screen given the path reads a complete file.
     */
    private static String pngFile(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(width, height));
        }
        return file.getPath();
    }

    @Test
    public void theLoaderFetchesAServedPictureAsABitmapAndIntoAView() {
        // Runs the upload below as a signed-in user.
        signUpAndLogIn("5557005001", "Ida", "Image");
        // call waits for the callback and returns the server's JSON. The 40x30 picture is
        // uploaded, and its served url is what both loaders fetch below.
        String url = call(cb -> ChatHttpService.uploadPhotoBytes(cb, png(40, 30), null)).getString("url");
        AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        // The anonymous target stores the decoded bitmap in an AtomicReference, so the waiting
        // test thread can see a value set on another thread. The URL parameter it also receives is
        // ignored.
        ImageLoader.loadBitmap(new UrlBitmapTarget(url) {
            @Override
            public void onBitmapLoaded(Bitmap b, String u) {
                bitmap.set(b);
            }
        }, url);
        await(() -> bitmap.get() != null);
        // A width of 40 shows that loadBitmap hands back the picture at its own size, not scaled.
        assertEquals(40, bitmap.get().getWidth());

        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        ImageView view = new ImageView(host);
        // The fixed 80x60 layout gives the view a size, so the loader scales to that target.
        host.addContentView(view, new android.view.ViewGroup.LayoutParams(80, 60));
        AtomicReference<Drawable> shown = new AtomicReference<>();
        ImageLoader.loadUrlWithListener(view, url, null, new ImageViewTargetLoadListener() {
            @Override public void onLoadStarted(Drawable placeholder) { }
            @Override public void onLoadComplete(Drawable resource) { shown.set(resource); }
            // A failed load throws at once, so the test does not just sit waiting for a drawable
            // that never comes.
            @Override public void onLoadFailed(Drawable errorDrawable) { throw new AssertionError("load failed"); }
            @Override public void onLoadCanceled(Drawable placeholder) { }
        });
        await(() -> shown.get() != null);
        // The drawable keeps the 40:30 aspect ratio while fitting the 80-px width: 80 * 30 / 40 =
        // 60.
        assertEquals(80 * 30 / 40, shown.get().getIntrinsicHeight());
        // The drawable handed to the listener must be the same object that ends up set on the
        // view.
        assertEquals(shown.get(), view.getDrawable());
    }

    @Test
    public void theViewerShowsThePhotoAndDeletingItHandsBackTheRest() throws Exception {
        // Three identical pictures under different names; the viewer's result is compared by path,
        // so only the names tell them apart.
        String a = pngFile("a.png", 60, 40);
        String b = pngFile("b.png", 60, 40);
        String c = pngFile("c.png", 60, 40);
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        // Start index 1 selects b. The counter checked next is one-based, so it reads 2/3.
        PhotosDisplayActivity.show(host, Arrays.asList(a, b, c), null, 1, true, false, 9);
        Intent intent = nextStarted(host);
        assertStarts(PhotosDisplayActivity.class, intent);
        PhotosDisplayActivity viewer = Robolectric.buildActivity(PhotosDisplayActivity.class, intent).setup().visible().get();
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.index)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.edit_layout).getVisibility());
        // The progress view may appear only once the page is built. The test waits for it to
        // exist, then for it to hide, so the photo has finished loading before the delete tap.
        await(() -> viewer.findViewById(R.id.image_load_progress) != null);
        View progress = viewer.findViewById(R.id.image_load_progress);
        await(() -> progress.getVisibility() == View.GONE);

        // Tapping the right header button removes the shown photo b. The viewer finishes with
        // RESULT_OK, handing back the other paths in their original order.
        viewer.findViewById(R.id.feed_photos_activity_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(Arrays.asList(a, c),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra(PhotosDisplayActivity.PHOTO_PATHS));
    }

    @Test
    public void theCropScreenSavesASquareCropOfTheScreenWidth() throws Exception {
        // An 800x600 landscape source, larger than the square the crop saves.
        String photo = pngFile("head.png", 800, 600);
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        CropImageActivity.show(host, Uri.fromFile(new File(photo)), true, false, 3);
        // crop drives the screen through to commit and returns the decoded saved file.
        Bitmap saved = crop(nextStarted(host));
        assertNotNull(saved);
        // The saved side is the screen's short side, capped at 1080. For example, a 720-px short
        // side gives 720, and a 1440-px one gives 1080.
        assertEquals(Math.min(Variables.screenShortSide, 1080), saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
    }

    /**
     * Builds the crop screen from the started Intent and delivers window focus before tapping
     * commit. It then requires RESULT_OK and decodes the file at the Uri obtainResult reads from
     * the result Intent. BitmapFactory.decodeFile returns null when the file cannot be decoded,
     * which callers check.
     */
    private static Bitmap crop(Intent intent) {
        ActivityController<CropImageActivity> controller =
                Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible();
        controller.windowFocusChanged(true);
        CropImageActivity crop = controller.get();
        crop.findViewById(R.id.crop_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        return BitmapFactory.decodeFile(CropImageActivity.obtainResult(shadowOf(crop).getResultIntent()).getPath());
    }

    @Test
    public void aSmallSquarePhotoStaysOnTheCropScreenAfterItIsSaved() throws Exception {
        // A 200x200 square, smaller than the crop square, unlike the 800x600 sources of the other
        // crop tests.
        String photo = pngFile("small.png", 200, 200);
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        CropImageActivity.show(host, Uri.fromFile(new File(photo)), true, false, 3);
        ActivityController<CropImageActivity> controller =
                Robolectric.buildActivity(CropImageActivity.class, nextStarted(host)).setup().visible();
        controller.windowFocusChanged(true);
        CropImageActivity crop = controller.get();
        crop.findViewById(R.id.crop_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The photo stays on the screen while it finishes.
        View screen = crop.getWindow().getDecorView();
        // After commit, the whole window is drawn into an offscreen bitmap of the same size. The
        // centre pixel must still be the source's red, so the photo is still drawn while the
        // screen finishes.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(frame));
        assertEquals(Color.RED, frame.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
    }

    @Test
    public void theCropScreenAlsoSavesACircleAndAWideRectangle() throws Exception {
        Uri photo = Uri.fromFile(new File(pngFile("shape.png", 800, 600)));
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        // One expected side length is shared by the circle and rectangle crops.
        int size = Math.min(Variables.screenShortSide, 1080);
        CropImageActivity.show(host, photo, false, true, 3);
        Bitmap circle = crop(nextStarted(host));
        // The circle comes out as a full size-by-size square bitmap.
        assertEquals(size, circle.getWidth());
        assertEquals(size, circle.getHeight());

        // This overload takes a further argument, here 100.
        CropImageActivity.show(host, photo, false, false, 3, 100);
        Bitmap rect = crop(nextStarted(host));
        assertEquals(size, rect.getWidth());
        // The expected height is 99.0 * size / (size - 1) with a tolerance of 2 px. For size 1080
        // that is about 99.09, so heights from 97.09 to 101.09 pass.
        assertEquals(99.0 * size / (size - 1), rect.getHeight(), 2);
    }

    @Test
    public void theMatisseEngineLoadsAPictureAndASquareThumbnail() throws Exception {
        // A 60x40 source, so the square thumbnail below cannot just keep the source's shape.
        Uri photo = Uri.fromFile(new File(pngFile("picked.png", 60, 40)));
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        ImageView image = new ImageView(host);
        ImageView thumb = new ImageView(host);
        host.addContentView(image, new android.view.ViewGroup.LayoutParams(200, 200));
        host.addContentView(thumb, new android.view.ViewGroup.LayoutParams(200, 200));
        MatisseGlideEngine engine = new MatisseGlideEngine();
        // Asks for a 30x20 image, and the drawable's intrinsic width of 30 shows the resize was
        // applied.
        engine.loadImage(host, 30, 20, image, photo);
        // Asks for a 16-px thumbnail with a null placeholder. The 16x16 result shows it is cropped
        // square rather than keeping 60:40.
        engine.loadThumbnail(host, 16, null, thumb, photo);
        // Waits for both views, since the two loads finish independently.
        await(() -> image.getDrawable() != null && thumb.getDrawable() != null);
        assertEquals(30, image.getDrawable().getIntrinsicWidth());
        assertEquals(16, thumb.getDrawable().getIntrinsicWidth());
        assertEquals(16, thumb.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void editSendsAPlainPhotoToTheFilterAndATemplatedOneToTheMergeEditor() throws Exception {
        String a = pngFile("plain.png", 60, 40);
        String b = pngFile("templated.png", 60, 40);
        // A template whose only image is b, with an empty text list. It is keyed by b's path in
        // the map, so a stays a plain photo with no template.
        TemplateBean template = new TemplateBean("grid", new long[]{1}, new String[]{b}, new ArrayList<>());
        HashMap<String, TemplateBean> templates = new HashMap<>();
        templates.put(b, template);
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        // Starts on index 0, the plain photo. The edit bar is asserted visible here, unlike the
        // viewer test above.
        PhotosDisplayActivity.show(host, Arrays.asList(a, b), templates, 0, true, true, 9);
        PhotosDisplayActivity viewer = Robolectric.buildActivity(PhotosDisplayActivity.class, nextStarted(host)).setup().visible().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.edit_layout).getVisibility());

        viewer.findViewById(R.id.edit).performClick();
        Intent filter = nextStarted(viewer);
        assertEquals(FilterFragment.class.getName(), filter.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        assertEquals(a, filter.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getString(FilterFragment.IMG_PATH));
        // Feeds back the filter screen's result under "img_path". The viewer puts the filtered
        // path where a was.
        shadowOf(viewer).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("img_path", "/photos/filtered.png"));

        ((ViewPager) viewer.findViewById(R.id.photos_view_pager)).setCurrentItem(1);
        // After paging to the templated photo, edit opens the merge editor and passes the template
        // bean, whose first image is still b.
        viewer.findViewById(R.id.edit).performClick();
        Intent merge = nextStarted(viewer);
        assertEquals(MergePhotoFragment.class.getName(), merge.getStringExtra(TerminalIAcitvity.FRAGMENT_NAME_KEY));
        TemplateBean sent = merge.getBundleExtra(TerminalIAcitvity.FRAGMENT_ARGS_KEY).getParcelable(MergePhotoFragment.TEMPLATE_BEAN);
        assertEquals(b, sent.getImgPath(0));
        // The merge result carries the new picture under "data" and the bean under
        // "template_bean". After it, the viewer has finished with RESULT_OK.
        shadowOf(viewer).receiveResult(merge, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("/photos/merged.png"))).putExtra("template_bean", (android.os.Parcelable) sent));
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        Intent result = shadowOf(viewer).getResultIntent();
        // Both edits are handed back in page order. The template map is keyed only by the merged
        // path, so b's old key is gone.
        assertEquals(Arrays.asList("/photos/filtered.png", "/photos/merged.png"), result.getStringArrayListExtra(PhotosDisplayActivity.PHOTO_PATHS));
        assertEquals(Collections.singleton("/photos/merged.png"),
                ((HashMap<?, ?>) result.getSerializableExtra(PhotosDisplayActivity.PHOTO_TEMPLATES)).keySet());
    }
}
