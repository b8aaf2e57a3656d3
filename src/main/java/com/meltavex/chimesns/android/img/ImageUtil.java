/*
 * Static helpers for image files on disk: spotting GIFs by name, decoding a file into a Bitmap
 * sampled down to a size cap, reading the EXIF orientation and turning a bitmap upright by it, and
 * writing a bitmap back out. Several public methods are plain aliases that forward to isGif,
 * decodeBitmap or rotateBitmap.
 */
package com.meltavex.chimesns.android.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/** Image file helpers: GIF check, decoding within a size limit, EXIF rotation, saving. */
public class ImageUtil {

    /** The largest side decoded when decoding is limited (and the height a long image is cut to). */
    private static final int MAX_DECODE_SIZE = 2048;

    /** Whether the url or path names a GIF (by its extension, query ignored). */
    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        // Locale.US keeps lower-casing independent of the device locale. Example: "a/b.GIF?w=100"
        // is cut to "a/b.GIF" and matches.
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }

    public static boolean isGifUrl(String url) {
        return isGif(url);
    }

    public static int getMaxDecodeHeight() {
        return MAX_DECODE_SIZE;
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeBitmap(path, true, true);
    }

    /**
     * Decodes the file; limitSize samples it down so neither side passes getMaxDecodeHeight,
     * highQuality keeps 32-bit colour (else 16-bit). Null when the file can't be decoded.
     */
    public static Bitmap decodeBitmap(String path, boolean limitSize, boolean highQuality) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if (limitSize) {
            int longest = Math.max(options.outWidth, options.outHeight);
            // inSampleSize doubles until the longest side fits. Example: 5000x3000 gives 5000,
            // 2500, then 1250 at a factor of 4, so the bitmap is 1250x750.
            while (longest / options.inSampleSize > MAX_DECODE_SIZE) {
                options.inSampleSize *= 2;
            }
        }
        // RGB_565 uses two bytes per pixel instead of four and has no transparency.
        options.inPreferredConfig = highQuality ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeSampledBitmap(String path, boolean limitSize, boolean highQuality) {
        return decodeBitmap(path, limitSize, highQuality);
    }

    /** The degrees the file's EXIF orientation asks to turn it by (0, 90, 180 or 270). */
    public static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations, and a missing tag, all count as no
                // rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also yields 0, so rotateBitmap leaves the bitmap as it is.
            return 0;
        }
    }

    /** The bitmap turned upright as the file's EXIF orientation says (the same bitmap if it is). */
    public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return bitmap;
        }
        int degrees = getExifRotation(path);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Passing true filters pixels while rotating; a 90 or 270 degree turn swaps width and
        // height.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input bitmap is recycled when a new one was made, so callers must use only the
        // returned bitmap afterwards.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static Bitmap correctOrientation(String path, Bitmap bitmap) {
        return rotateBitmap(path, bitmap);
    }

    public static Bitmap processExifTransform(String path, Bitmap bitmap) {
        return rotateBitmap(path, bitmap);
    }

    /** Writes the bitmap as a JPEG (PNG for a .png path); false on failure. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // The mkdirs result is not checked; if the folder still can't be written, opening the
            // stream throws and the method returns false.
            file.getParentFile().mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 applies to JPEG; PNG output is lossless and ignores it. compress returns
            // false if encoding fails.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path, and a failure to close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
