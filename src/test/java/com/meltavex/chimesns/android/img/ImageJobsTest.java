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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.ChatHttpService;
import com.meltavex.chimesns.android.img.crop.CropImageActivity;
import com.meltavex.chimesns.android.img.display.PhotosDisplayActivity;
import com.meltavex.chimesns.android.utils.Variables;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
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

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String pngFile(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(width, height));
        }
        return file.getPath();
    }

    @Test
    public void theLoaderFetchesAServedPictureAsABitmapAndIntoAView() {
        signUpAndLogIn("5557005001", "Ida", "Image");
        String url = call(cb -> ChatHttpService.uploadPhotoBytes(cb, png(40, 30), null)).getString("url");
        AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        ImageLoader.loadBitmap(new UrlBitmapTarget(url) {
            @Override
            public void onBitmapLoaded(Bitmap b, String u) {
                bitmap.set(b);
            }
        }, url);
        await(() -> bitmap.get() != null);
        assertEquals(40, bitmap.get().getWidth());

        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        ImageView view = new ImageView(host);
        host.addContentView(view, new android.view.ViewGroup.LayoutParams(80, 60));
        AtomicReference<Drawable> shown = new AtomicReference<>();
        ImageLoader.loadUrlWithListener(view, url, null, new ImageViewTargetLoadListener() {
            @Override public void onLoadStarted(Drawable placeholder) { }
            @Override public void onLoadComplete(Drawable resource) { shown.set(resource); }
            @Override public void onLoadFailed(Drawable errorDrawable) { throw new AssertionError("load failed"); }
            @Override public void onLoadCanceled(Drawable placeholder) { }
        });
        await(() -> shown.get() != null);
        assertEquals(80 * 30 / 40, shown.get().getIntrinsicHeight());
        assertEquals(shown.get(), view.getDrawable());
    }

    @Test
    public void theViewerShowsThePhotoAndDeletingItHandsBackTheRest() throws Exception {
        String a = pngFile("a.png", 60, 40);
        String b = pngFile("b.png", 60, 40);
        String c = pngFile("c.png", 60, 40);
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        PhotosDisplayActivity.show(host, Arrays.asList(a, b, c), null, 1, true, false, 9);
        Intent intent = nextStarted(host);
        assertStarts(PhotosDisplayActivity.class, intent);
        PhotosDisplayActivity viewer = Robolectric.buildActivity(PhotosDisplayActivity.class, intent).setup().visible().get();
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.index)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.edit_layout).getVisibility());
        await(() -> viewer.findViewById(R.id.image_load_progress) != null);
        View progress = viewer.findViewById(R.id.image_load_progress);
        await(() -> progress.getVisibility() == View.GONE);

        viewer.findViewById(R.id.feed_photos_activity_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(Arrays.asList(a, c),
                shadowOf(viewer).getResultIntent().getStringArrayListExtra(PhotosDisplayActivity.PHOTO_PATHS));
    }

    @Test
    public void theCropScreenSavesASquareCropOfTheScreenWidth() throws Exception {
        String photo = pngFile("head.png", 800, 600);
        Activity host = Robolectric.buildActivity(TerminalIAcitvity.class).setup().get();
        CropImageActivity.show(host, Uri.fromFile(new File(photo)), true, false, 3);
        Intent intent = nextStarted(host);
        ActivityController<CropImageActivity> controller =
                Robolectric.buildActivity(CropImageActivity.class, intent).setup().visible();
        controller.windowFocusChanged(true);
        CropImageActivity crop = controller.get();
        crop.findViewById(R.id.crop_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri result = CropImageActivity.obtainResult(shadowOf(crop).getResultIntent());
        Bitmap saved = BitmapFactory.decodeFile(result.getPath());
        assertNotNull(saved);
        assertEquals(Math.min(Variables.screenShortSide, 1080), saved.getWidth());
        assertEquals(saved.getWidth(), saved.getHeight());
    }
}
