/*
 * Turns a local photo into an upload-ready JPEG in the image cache and returns its path, or an
 * empty string on failure. Both public entry points lead into compressAndSaveImage. compressImage
 * always passes id 0, while resolveImageIdAndCompress takes the caller's id or looks one up in the
 * media store by file path. compressAndSaveImage decodes the source, applies
 * ImageUtil.processExifTransform, writes a JPEG at quality 80, then copies the source's EXIF tags
 * into the new file. The output directory comes from getImageCacheDir, which prefers external
 * cache storage and places a .nomedia marker there.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.chimesns.android.utils.ExifData;
import com.meltavex.chimesns.android.utils.ExifUtil;
import com.meltavex.chimesns.android.utils.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadImagesManager {
    /**
     * 获取图片缓存目录
     */
    private static String getImageCacheDir() {
        // The returned path ends with a separator so a file name can be appended directly.
        // External cache is tried first and internal cache second, and null is returned only when
        // both are unavailable.
        String cacheImageDir;
        Context context = RenrenApplication.getContext();
        File externalCacheDir = context.getExternalCacheDir();
        File internalCacheDir = context.getCacheDir();
        if (externalCacheDir != null) {
            cacheImageDir = externalCacheDir + File.separator + "image" + File.separator;
        } else if (internalCacheDir == null) {
            return null;
        } else {
            cacheImageDir = internalCacheDir + File.separator + "image" + File.separator;
        }

        // The .nomedia marker tells the Android media scanner to skip this directory, so cached
        // JPEGs stay out of gallery apps. mkdirs on the parent creates the image directory on
        // first use. A failure to create the marker is logged, but the path is still returned.
        File nomediaFile = new File(cacheImageDir, ".nomedia");
        if (!nomediaFile.exists()) {
            nomediaFile.getParentFile().mkdirs();
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Methods.logException(e);
            }
        }

        return cacheImageDir;
    }

    /**
     *
     * 函数compressAndSaveImage 压缩图片
     *
     * @param id 图片id，用于生成缓存文件名
     * @param sourcePath 原图的路径
     *
     * @return 压缩后图片的路径，失败时返回空串
     */
    private static String compressAndSaveImage(long id, String sourcePath) {

        Methods.writeLogFile("UploadImagesManager:------ compressAndSaveImage: isHighDpi is true, isForUpload= true");

        // Cache files are named by id, so one id always reuses one file. Id 42 gives
        // <cache>/image/42.jpg, and compressImage's id 0 gives 0.jpg.
        String destPath = getImageCacheDir() + id + ".jpg";
        int networkType = Methods.getNetworkType(RenrenApplication.getContext());
        // When the network type is 1 and the source already is this cache file, that path is
        // returned without recompressing.
        if (networkType == 1 && destPath != null && destPath.equals(sourcePath))
            return destPath;

        File destFile = new File(destPath);
        Bitmap bitmap = null;
        Bitmap handledBitmap = null;
        boolean isSuccess = false;
        try {
            File file = new File(sourcePath);
            // A missing source shows a toast as well as a log line, and returns the empty-string
            // failure value before the output file is touched.
            if (!file.exists()) {
                Methods.writeLogFile("UploadImagesManager:------ sourcePath is not exist, sourcePath is " + sourcePath);
                Methods.showToastWithFlag(RenrenApplication.getContext().getString(R.string.UploadPhotoEdit_java_5), false);
                return "";
            }

            // 如果目录不存在,重建文件夹,并重建文件
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
                destFile.createNewFile();
            } else {
                // 文件存在并且有内容,不做操作
                // 否则，重建文件
                if (!destFile.exists() || (destFile.length() <= 0)) {
                    destFile.createNewFile();
                }
            }

            // 解码原图
            bitmap = ImageUtil.decodeSampledBitmap(sourcePath, true, true);
            // A null decode returns the failure value at once. The finally block still runs, but
            // it has nothing to recycle.
            if (bitmap == null) {
                Methods.writeLogFile("UploadImagesManager:------ DecodeFileDescriptor failed");
                return "";
            }

            // 处理失败时直接使用解码后的原图
            try {
                // If the transform throws an exception or runs out of memory, handledBitmap is set
                // to the untransformed bitmap, so both variables then refer to the same object.
                handledBitmap = ImageUtil.processExifTransform(sourcePath, bitmap);
            } catch (Exception ex) {
                Methods.writeLogFile("UploadImagesManager:------ processExifTransform failed");
                new StringBuilder("compressAndSaveImage-").append(ex);
                handledBitmap = bitmap;
            } catch (OutOfMemoryError ex) {
                new StringBuilder("compressAndSaveImage-").append(ex);
                Methods.writeLogFile("UploadImagesManager:------ processExifTransform OutOfMemoryError");
                handledBitmap = bitmap;
            }

            // Height and width come from the bitmap as decoded, before the transform. At the end
            // they are written into the EXIF length and width tags.
            int oldBmpHeight = bitmap.getHeight();
            int oldBmpWidth = bitmap.getWidth();
            FileOutputStream fos = new FileOutputStream(destPath);
            long s = System.currentTimeMillis();
            if (handledBitmap != null) { // 以80%的质量压缩为JPEG
                Methods.writeLogFile("UploadImagesManager:------ bitmap.compress 80%");
                int quality = 80;
                // Quality 80 on the 0 to 100 JPEG scale lowers detail in exchange for a smaller
                // file.
                handledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                fos.close();
            }
            long e = System.currentTimeMillis();
            new StringBuilder("compress consume ").append(String.valueOf(e - s)).append(" ms");
            // isSuccess is set once the JPEG is written. An exception later in the EXIF copy still
            // reaches the catch block, which deletes the file and resets the flag, so the method
            // returns the empty string.
            isSuccess = true;

            // 恢复exif信息
            ExifInterface exifFormat = new ExifInterface(destPath);
            ExifUtil exifUtil = new ExifUtil(sourcePath);
            ExifData exifData = null;
            // Tags are read from the source through ExifUtil. When a tag is absent, the integer
            // tags fall back to 0 for the size and to -1 for flash, orientation and white balance.
            if (exifUtil.exifInterface != null) {
                exifData = new ExifData();
                exifData.length = exifUtil.exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                exifData.width = exifUtil.exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                exifData.model = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_MODEL);
                exifData.dateTime = exifUtil.exifInterface != null ? exifUtil.exifInterface.getAttribute(ExifInterface.TAG_DATETIME) : null;
                exifData.make = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_MAKE);
                exifData.flash = exifUtil.exifInterface.getAttributeInt(ExifInterface.TAG_FLASH, -1);
                exifData.latitude = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                exifData.latitudeRef = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                exifData.longitude = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                exifData.longitudeRef = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                exifData.orientation = exifUtil.exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                exifData.whiteBalance = exifUtil.exifInterface.getAttributeInt(ExifInterface.TAG_WHITE_BALANCE, -1);
                exifData.focalLength = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
                // 2.3.3没有aperture等属性
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    exifData.aperture = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
                    exifData.exposureTime = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
                    exifData.iso = exifUtil.exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
                }
            } else {
                // Without source EXIF the same -1 defaults are set, because orientation, white
                // balance and flash are written below in every case.
                exifData = new ExifData();
                exifData.flash = -1;
                exifData.orientation = -1;
                exifData.whiteBalance = -1;
            }
            // 设置回去
            if (exifData.width != 0 && exifData.length != 0) {
                exifFormat.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(exifData.length));
                exifFormat.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(exifData.width));
            }
            if (!TextUtils.isEmpty(exifData.model)) {
                exifFormat.setAttribute(ExifInterface.TAG_MODEL, exifData.model);
            }
            if (!TextUtils.isEmpty(exifData.make)) {
                exifFormat.setAttribute(ExifInterface.TAG_MAKE, exifData.make);
            }
            if (!TextUtils.isEmpty(exifData.dateTime)) {
                exifFormat.setAttribute(ExifInterface.TAG_DATETIME, exifData.dateTime);
            }
            if (!TextUtils.isEmpty(exifData.latitude)) {
                exifFormat.setAttribute(ExifInterface.TAG_GPS_LATITUDE, String.valueOf(exifData.latitude));
            }
            if (!TextUtils.isEmpty(exifData.latitudeRef)) {
                exifFormat.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, String.valueOf(exifData.latitudeRef));
            }
            if (!TextUtils.isEmpty(exifData.longitude)) {
                exifFormat.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, String.valueOf(exifData.longitude));
            }
            if (!TextUtils.isEmpty(exifData.longitudeRef)) {
                exifFormat.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, String.valueOf(exifData.longitudeRef));
            }
            exifFormat.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifData.orientation));
            exifFormat.setAttribute(ExifInterface.TAG_WHITE_BALANCE, String.valueOf(exifData.whiteBalance));
            exifFormat.setAttribute(ExifInterface.TAG_FLASH, String.valueOf(exifData.flash));
            if (!TextUtils.isEmpty(exifData.focalLength)) {
                exifFormat.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, exifData.focalLength);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (!TextUtils.isEmpty(exifData.aperture)) {
                    exifFormat.setAttribute(ExifInterface.TAG_F_NUMBER, exifData.aperture);
                }
                if (!TextUtils.isEmpty(exifData.exposureTime)) {
                    exifFormat.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exifData.exposureTime);
                }
                if (!TextUtils.isEmpty(exifData.iso)) {
                    exifFormat.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, exifData.iso);
                }
            }
            // 方向重置为1，宽高使用解码后位图的尺寸
            if (oldBmpHeight != -1 && oldBmpWidth != -1) {
                exifFormat.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                exifFormat.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(oldBmpWidth));
                exifFormat.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(oldBmpHeight));
            }
            // saveAttributes rewrites the JPEG at destPath with the updated tags. An IOException
            // here goes to the catch block.
            exifFormat.saveAttributes();

        } catch (Exception e) {
            Methods.logException(e);
            new StringBuilder("compressAndSaveImage-").append(e);
            File failedFile = new File(destPath);
            // The partly written or untagged output is removed, so no incomplete file is left at
            // the cache path.
            if (failedFile.exists()) {
                failedFile.delete();
            }
            Methods.writeLogFile("UploadImagesManager:------ catch Exception " + e.getMessage());
            isSuccess = false;
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // When the transform fell back, handledBitmap is the object just recycled above, and
            // the isRecycled check skips it.
            if (handledBitmap != null && !handledBitmap.isRecycled()) {
                handledBitmap.recycle();
            }
        }

        if (isSuccess) {
            return destPath;
        } else {
            return "";
        }
    }

    /**
     *
     * 使用固定的缓存文件名(id为0)压缩图片
     *
     * @param sourcePath 原图的路径
     * @return 压缩后图片的路径，失败时返回空串
     */
    public static String compressImage(String sourcePath) {
        // Every call shares id 0 and therefore the same cache file, so the next call overwrites a
        // path returned earlier.
        return compressAndSaveImage(0, sourcePath);
    }

    /**
     * 函数 resolveImageIdAndCompress
     * 解析上传图片的id，id为空时根据图片路径从媒体库查询id(查不到则为-1)，然后进行压缩
     * @param imageId 图片id
     * @param sourcePath 原图的路径
     * @return 压缩后图片的路径，失败时返回空串
     */
    public static String resolveImageIdAndCompress(String imageId, String sourcePath) {
        int imgId = -1;
        if (!TextUtils.isEmpty(imageId)) {
            // A non-empty imageId must be a decimal integer, because parseInt throws
            // NumberFormatException otherwise.
            imgId = Integer.parseInt(imageId);

        } else {
            // 获取相册选择图片时，需要图片对应的id，所以，需要先查询图片id
            Context context = RenrenApplication.getContext();
            final String[] projections = {MediaStore.Images.Media._ID};
            Uri uri = MediaStore.Images.Media.getContentUri("external");
            // 路径以参数绑定的方式传入，避免路径中的引号破坏查询语句
            String selection = "_data = ? ";
            String[] selectionArgs = {String.valueOf(sourcePath)};
            // Queries the media-store row whose _data column equals sourcePath and reads its _ID.
            // Only the first matching row is used.
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), uri, projections, selection, selectionArgs, null);
            cursor.moveToNext(); // 需要调用next到第一条，否则无结果
            // With no match, imgId stays -1 and the compressed file is named -1.jpg.
            if (cursor.getCount() == 0) {
                cursor.close();
            } else {
                // moveToNext above left the cursor on the first row, which getInt reads here.
                imgId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                cursor.close();
            }
        }
        return compressAndSaveImage(imgId, sourcePath);
    }
}
