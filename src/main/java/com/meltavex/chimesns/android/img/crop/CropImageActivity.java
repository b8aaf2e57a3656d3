/*
 * Lets the user crop a local image and returns the cropped JPEG's file Uri to the caller through
 * setResult. A caller starts it with one of the show overloads, which put the source Uri and mode
 * flags into the Intent. onCreate reads them in getArgs and wires the buttons. Decoding the bitmap
 * and sizing the crop frame wait for the first onWindowFocusChanged, when the preview has been
 * measured. Commit has the preview save the framed region to a cache file, and the caller reads
 * that Uri back with obtainResult.
 */
package com.meltavex.chimesns.android.img.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.chimesns.android.utils.FileUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.ScaleImageView;

import java.io.File;

public class CropImageActivity extends BaseActivity {
    public static final String EXTRA_IMAGE_URI = "extra_image_uri";

    public static final String EXTRA_EXPECTED_CROP_IMAGE_WIDTH = "extra_expected_crop_image_width";

    private ScaleImageView preview;

    private ImageView circleView; // circle
    private View cancel;
    private View commit;

    /**
     * Height of the crop frame in rectangle mode, taken from the minHigh extra; getArgs defaults
     * it to 480 when the extra is absent, as with the overloads that take no minHigh.
     */
    private int exportedHeight = 0;

    private boolean isSquareRect;
    private boolean isCircle;
    private Uri imgUri;
    private Bitmap bitmap;

    /**
     * Guards onWindowFocusChanged so decoding and frame setup run only on the first focus change,
     * not each time focus returns.
     */
    private boolean hasSetPreviewRect = false;

    public static void show(Activity activity, Uri imgUri, boolean isSquareRect, boolean perhapsCircleCrop, int requestCode) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, imgUri);
        intent.putExtra("is_square_rect", isSquareRect);
        intent.putExtra("is_circle", perhapsCircleCrop);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Activity activity, Uri imgUri, boolean isSquareRect, boolean perhapsCircleCrop, int requestCode, int minHigh) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, imgUri);
        intent.putExtra("is_square_rect", isSquareRect);
        intent.putExtra("is_circle", perhapsCircleCrop);
        intent.putExtra("minHigh", minHigh);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Fragment fragment, Uri imgUri, boolean isSquareRect, boolean perhapsCircleCrop, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CropImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, imgUri);
        intent.putExtra("is_square_rect", isSquareRect);
        intent.putExtra("is_circle", perhapsCircleCrop);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the cropped file Uri that cropImage stored under the same key used for the input;
     * expects the Intent from a RESULT_OK return.
     */
    public static Uri obtainResult(Intent data) {
        return (Uri) data.getParcelableExtra(EXTRA_IMAGE_URI);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_fragment);
        getArgs(getIntent());
        initWidget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasSetPreviewRect) {
            getBitmap(imgUri);
            hasSetPreviewRect = true;
            // Square mode wins over circle mode when both flags are set. The side is one less than
            // the smaller preview dimension, e.g. a 1080x1600 preview gives a 1079x1079 frame.
            if (isSquareRect) {
                int min = Math.min(preview.getWidth() - 1, preview.getHeight() - 1);
                preview.setRect((float) min, (float) min);
            } else if (isCircle) {
                int min = Math.min(preview.getWidth() - 1, preview.getHeight() - 1);
                preview.setCircle(min);
            } else {
                // Rectangle mode spans the preview width by exportedHeight, each less one, e.g.
                // width 1080 with the default 480 gives 1079x479.
                int width = preview.getWidth();
                int height = exportedHeight;
                preview.setRect(width - 1, height - 1);
            }
            preview.setImageBitmap(bitmap);
            hasSetPreviewRect = true;
        }
    }

    private void cropImage() {
        File thumbnailFile = new File(FileUtils.getCacheDir2("crop"), "crop_" + System.currentTimeMillis() + ".jpg");
        // 短边不能大于1080
        int size = Variables.screenShortSide;
        // The output short side is the screen's short side capped at 1080: a 1440 screen gives
        // 1080, while a 720 screen keeps 720.
        if (size > 1080) {
            size = 1080;
        }
        boolean b = preview.saveImage(thumbnailFile.getAbsolutePath(), size);
        if (b) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IMAGE_URI, Uri.fromFile(thumbnailFile));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // On failure the activity stays open after freeing memory, so the user can press
            // commit again.
            System.gc();
            Methods.showToastWithFlag("裁剪失败了，重新试一次吧", false);
        }
    }

    private void getArgs(Intent argstr) {
        imgUri = (Uri) argstr.getParcelableExtra(EXTRA_IMAGE_URI);
        isSquareRect = argstr.getBooleanExtra("is_square_rect", false);
        isCircle = argstr.getBooleanExtra("is_circle", false);
        exportedHeight = argstr.getIntExtra("minHigh", 480);
        // A missing source Uri ends the activity, though onCreate still goes on to initWidget.
        if (imgUri == null) {
            finish();
        }
    }

    private void getBitmap(Uri uri) {
        // Frees memory before decoding, since the source is decoded into a single whole bitmap.
        System.gc();
        int numTries = 0;
        // up to two attempts, retrying after running out of memory
        while (numTries < 2) {
            numTries++;
            try {
                // Decoding goes by uri.getPath(), so the source must be a file-path Uri.
                bitmap = ImageUtil.decodeBitmap(uri.getPath());
                if (bitmap != null) {
                    // Rotates the decoded bitmap to match the file's orientation; a null from
                    // either step shows a reload prompt and finishes the activity.
                    bitmap = ImageUtil.correctOrientation(uri.getPath(), bitmap);
                    if (bitmap != null) {
                        return;
                    } else {
                        Methods.showToastWithFlag("图片加载失败，请重新选择", false);
                        finish();
                        return;
                    }
                } else {
                    Methods.showToastWithFlag("图片加载失败，请重新选择", false);
                    finish();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    private void initWidget() {
        preview = (ScaleImageView) findViewById(R.id.crop_preview);
        circleView = (ImageView) findViewById(R.id.crop_circle);
        View v = findViewById(R.id.cover_view1);
        View v2 = findViewById(R.id.cover_view2);

        circleView = (ImageView) findViewById(R.id.crop_circle);
        // The circle overlay is made as tall as the screen's short side; outside circle mode it
        // and both cover views are hidden.
        ViewGroup.LayoutParams param = circleView.getLayoutParams();
        param.height = Variables.screenShortSide;
        circleView.requestLayout();
        if (!isCircle) {
            circleView.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
        }

        cancel = findViewById(R.id.crop_cancel);
        cancel.setOnClickListener(onClickListener);
        commit = findViewById(R.id.crop_commit);
        commit.setOnClickListener(onClickListener);
    }

    /**
     * Cancel finishes without setting a result, so the caller receives the default cancelled
     * result.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.crop_cancel:
                    CropImageActivity.this.finish();
                    break;
                case R.id.crop_commit:
                    cropImage();
                    break;
                default:
                    break;
            }
        }
    };
}
