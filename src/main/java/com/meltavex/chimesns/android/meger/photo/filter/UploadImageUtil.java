/*
 * Supplies the fixed list of filter choices and turns a photo path into a bitmap no wider than 480
 * pixels. decodeScaledBitmap first reads only the stored size. It then asks isUprightOrientation
 * which stored side ends up as the width, and subsamples the full decode by that side. The result
 * goes through ImageUtil.rotateBitmap and is finally scaled down to exactly 480 wide if it is
 * still wider. loadCorrectedBitmap has no size limit and leaves both decoding and rotation to
 * ImageUtil.
 */
package com.meltavex.chimesns.android.meger.photo.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.ImageUtil;
import com.meltavex.filter.gpuimage.FilterType;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadImageUtil {

	/**
	 * Builds a new list on each call, and the order of the adds is the order of the list. Only the
	 * first entry, NORMAL, uses the five-argument constructor.
	 */
	public static List<ComboEffect> getComboEffects() {
		List<ComboEffect> effects = new ArrayList<ComboEffect>();
		effects.add(new ComboEffect(FilterType.NORMAL, "Original",
				R.drawable.camera_filter_original, true, (byte) 0));
		effects.add(new ComboEffect(FilterType.LIUSANGEN_JIAJIA, "Pure",
				R.drawable.camera_filter_pure));
		effects.add(new ComboEffect(FilterType.R102, "Elegant",
				R.drawable.camera_filter_elegant));
		effects.add(new ComboEffect(FilterType.R303, "Mayday",
				R.drawable.camera_filter_mayday));
		effects.add(new ComboEffect(FilterType.SHARPEN, "Lomo",
				R.drawable.camera_filter_lomo));
		effects.add(new ComboEffect(FilterType.CITYLIGHT, "Twilight",
				R.drawable.camera_filter_twilight));
		effects.add(new ComboEffect(FilterType.C004, "Sunset",
				R.drawable.camera_filter_sunset));
		effects.add(new ComboEffect(FilterType.A100, "Bright",
				R.drawable.camera_filter_bright));
		effects.add(new ComboEffect(FilterType.C006, "Aurora",
				R.drawable.camera_filter_aurora));
		effects.add(new ComboEffect(FilterType.LARK, "Clean",
				R.drawable.camera_filter_clean));
		effects.add(new ComboEffect(FilterType.XPROII, "Film",
				R.drawable.camera_filter_film));
		effects.add(new ComboEffect(FilterType.JUNO, "Sunrise",
				R.drawable.camera_filter_sunrise));
		effects.add(new ComboEffect(FilterType.MOJITO, "Mojito",
				R.drawable.camera_filter_mojito));
		effects.add(new ComboEffect(FilterType.R402, "Soft",
				R.drawable.camera_filter_soft));
		effects.add(new ComboEffect(FilterType.KAICHENG, "Peace",
				R.drawable.camera_filter_peace));
		effects.add(new ComboEffect(FilterType.HEFE, "Byond",
				R.drawable.camera_filter_byond));
		return effects;
	}

	public static Bitmap decodeScaledBitmap(String imageData) {
		if (TextUtils.isEmpty(imageData)) {
			return null;
		}
		int desWidth = 480;
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes bounds only, filling outWidth and outHeight without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		FileInputStream fileInput = null;
		try {
			BitmapFactory.decodeFile(imageData, options);
			fileInput = new FileInputStream(imageData);

			// EXIF orientation not rotated by 90 or 270 degrees
			boolean rotated = isUprightOrientation(imageData);

			{

				FileDescriptor fd = fileInput.getFD();

				options.inJustDecodeBounds = false;
				boolean debug = false;

				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inDither = debug;
				options.inPurgeable = true;
				options.inInputShareable = true;

				options.inSampleSize = 1;
				// Picks the stored side that becomes the width after rotation. Example: an upright
				// 1920x1080 photo gives realWidth 1920 and inSampleSize floor(1920/480) = 4, which
				// decodes to 480x270.
				int realWidth = rotated ? options.outWidth : options.outHeight;
				if (realWidth > desWidth) {
					options.inSampleSize = (int) Math
							.floor(((float) realWidth) / desWidth);
				}
				bitmap = BitmapFactory.decodeFileDescriptor(fd, null,
						options);

				bitmap = ImageUtil.rotateBitmap(imageData, bitmap);

				// Flooring the sample size can leave the bitmap wider than 480. A 1000-wide photo
				// samples by 2 to 500 wide, and is then scaled here to 480 wide with height
				// 480/500 of the old height.
				if (bitmap != null && bitmap.getWidth() > desWidth) {
					int height = (int) ((desWidth * 1f / bitmap.getWidth()) * bitmap
							.getHeight());
					bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, height,
							true);
				}

			}
		} catch (OutOfMemoryError e) {
			// Any failure, out-of-memory included, is only printed, and the method then returns
			// whatever bitmap was assigned so far.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {

				// When the stream was never opened, fileInput is null and the resulting exception
				// is absorbed by the empty catch.
				fileInput.close();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	public static Bitmap loadCorrectedBitmap(String file) {
		return ImageUtil.rotateBitmap(file, ImageUtil.decodeBitmap(file, true, true));
	}

	/**
	 * Defaults to true, so a missing tag or an unreadable file counts as upright; only EXIF
	 * orientations 6 and 8 return false.
	 */
	private static boolean isUprightOrientation(String photoPath) {
		boolean rotated = true;
		try {
			ExifInterface exif = new ExifInterface(photoPath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			if (orientation == 6 || orientation == 8) {
				rotated = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotated;
	}
}
