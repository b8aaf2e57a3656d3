/*
 * Static helpers that build ready-to-use blend filters. Each one creates an instance of the given
 * filter class by reflection and sets a mix, alpha or contrast value where the helper takes or
 * fixes one. It then attaches the extra input images, which are decoded from app resources, read
 * through EnCryPictureUseAssets.decryptBitmapFromAssets, or passed in directly. Any Exception is
 * printed and turned into a null return. The decoding helpers for two to six inputs also catch
 * OutOfMemoryError and return null, while the rest let it reach the caller, so every result needs
 * a null check.
 */
package com.meltavex.filter.gpuimage.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltavex.filter.gpuimage.EnCryPictureUseAssets;
import com.meltavex.filter.gpuimage.GPUImageBitmapAlphaFilter;
import com.meltavex.filter.gpuimage.GPUImageContrastBrightnessVer2Filter;
import com.meltavex.filter.gpuimage.GPUImageFilterNewBlend;
import com.meltavex.filter.gpuimage.GPUImageFiveInputFilter;
import com.meltavex.filter.gpuimage.GPUImageFourInputFilter;
import com.meltavex.filter.gpuimage.GPUImageGradientMapAlphaFilter;
import com.meltavex.filter.gpuimage.GPUImageHueBlendFilter;
import com.meltavex.filter.gpuimage.GPUImageSixInputFilter;
import com.meltavex.filter.gpuimage.GPUImageSoftLightAlphaBlendFilter;
import com.meltavex.filter.gpuimage.GPUImageThreeInputFilter;
import com.meltavex.filter.gpuimage.GPUImageTwoInputFilter;

public class CompositeFilter {
	/**
	 * Class.newInstance needs an accessible no-argument constructor; a class without one lands in
	 * the Exception branch and yields null. decodeResource scales the image for screen density
	 * before it is handed to setSecondBitmap.
	 */
	public static GPUImageFilterNewBlend createTwoInputFilterFromResource(Context context, Class<? extends GPUImageTwoInputFilter> filter1, int resID) {
		try {
			GPUImageTwoInputFilter result = filter1.newInstance();
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
			result.setSecondBitmap(bitmap);
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
	}

	/**
	 * The mixture percent is set before the gradient bitmap is attached. OutOfMemoryError is not
	 * caught here.
	 */
	public static GPUImageFilterNewBlend createGradientMapFilterFromResource(Context context, Class<? extends GPUImageGradientMapAlphaFilter> filter1, int resID, float mix) {
		try {
			GPUImageGradientMapAlphaFilter result = filter1.newInstance();
			result.setMixturePercent(mix);
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
			result.setSecondBitmap(bitmap);
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same as the resource variant, except that the second image comes from
	 * decryptBitmapFromAssets with assetPath passed through unchanged.
	 */
	public static GPUImageFilterNewBlend createTwoInputFilterFromAsset(Context context, Class<? extends GPUImageTwoInputFilter> filter1, String assetPath) {
		try {
			GPUImageTwoInputFilter result = filter1.newInstance();
			result.setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, assetPath));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
	}
	
	/**
	 * alpha is stored before the overlay bitmap is attached. Any limit on its range is up to the
	 * filter class.
	 */
	public static GPUImageFilterNewBlend createSoftLightFilterFromAsset(Context context, Class<? extends GPUImageSoftLightAlphaBlendFilter> filter1, String assetPath, float alpha) {
		try {
			GPUImageSoftLightAlphaBlendFilter result = filter1.newInstance();
			result.setAlpha(alpha);
			result.setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, assetPath));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * coeff is passed to setContrast unchanged, as an int.
	 */
	public static GPUImageFilterNewBlend createContrastFilterFromAsset(Context context, Class<? extends GPUImageContrastBrightnessVer2Filter> filter1, String assetPath, int coeff) {
		try {
			GPUImageContrastBrightnessVer2Filter result = filter1.newInstance();
			result.setContrast(coeff);
			result.setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, assetPath));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Both images are decoded before setBitmaps runs, in argument order, so path1 is read first.
	 * If either decode fails, no filter is returned.
	 */
	public static GPUImageFilterNewBlend createThreeInputFilter(Context context, Class<? extends GPUImageThreeInputFilter> filter1, String path1, String path2) {
		try {
			GPUImageThreeInputFilter result = filter1.newInstance();
			result.setBitmaps(EnCryPictureUseAssets.decryptBitmapFromAssets(context, path1), EnCryPictureUseAssets.decryptBitmapFromAssets(context, path2));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
	}
	
	/**
	 * path1 to path3 are decoded in that order and passed to setBitmaps in the same order.
	 */
	public static GPUImageFilterNewBlend createFourInputFilter(Context context, Class<? extends GPUImageFourInputFilter> filter1, String path1, String path2, String path3) {
		try {
			GPUImageFourInputFilter result = filter1.newInstance();
			result.setBitmaps(EnCryPictureUseAssets.decryptBitmapFromAssets(context, path1), EnCryPictureUseAssets.decryptBitmapFromAssets(context, path2), EnCryPictureUseAssets.decryptBitmapFromAssets(context, path3));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
	}
	
	/**
	 * Four extra images, decoded in the order path1 to path4 and handed to setBitmaps in one call.
	 */
	public static GPUImageFilterNewBlend createFiveInputFilter(Context context, Class<? extends GPUImageFiveInputFilter> filter1, String path1, String path2, String path3, String path4) {
		try {
			GPUImageFiveInputFilter result = filter1.newInstance();
			result.setBitmaps(EnCryPictureUseAssets.decryptBitmapFromAssets(context, path1), EnCryPictureUseAssets.decryptBitmapFromAssets(context, path2), EnCryPictureUseAssets.decryptBitmapFromAssets(context, path3), EnCryPictureUseAssets.decryptBitmapFromAssets(context, path4));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
	}
	
	/**
	 * Five extra images, decoded in the order path1 to path5 and passed to setBitmaps in that
	 * order.
	 */
	public static GPUImageFilterNewBlend createSixInputFilter(Context context, Class<? extends GPUImageSixInputFilter> filter1, String path1, String path2, String path3, String path4, String path5) {
		try {
			GPUImageSixInputFilter result = filter1.newInstance();
			result.setBitmaps(EnCryPictureUseAssets.decryptBitmapFromAssets(context, path1), EnCryPictureUseAssets.decryptBitmapFromAssets(context, path2), EnCryPictureUseAssets.decryptBitmapFromAssets(context, path3),EnCryPictureUseAssets.decryptBitmapFromAssets(context, path4),EnCryPictureUseAssets.decryptBitmapFromAssets(context, path5));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			return null;
		}
	}

	/**
	 * Uses a bitmap the caller already holds instead of decoding one, so no Context is needed.
	 */
	public static GPUImageFilterNewBlend createBitmapAlphaFilter(Class<? extends GPUImageBitmapAlphaFilter> filter1, Bitmap bitmap, float alpha) {
		try {
			GPUImageBitmapAlphaFilter result = filter1.newInstance();
			result.setAlpha(alpha);
			result.setSecondBitmap(bitmap);
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Alpha is fixed at 1.0 here, while createSoftLightFilterFromAsset takes it as an argument.
	 */
	public static GPUImageFilterNewBlend createSoftLightFilterFromResource(Context context, Class<? extends GPUImageSoftLightAlphaBlendFilter> filter1, int resid) {
		try {
			GPUImageSoftLightAlphaBlendFilter result = filter1.newInstance();
			result.setAlpha(1.0f);
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resid);
			result.setSecondBitmap(bitmap);
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * One extra input read from linearPath. Nothing is configured besides the bitmap.
	 */
	public static GPUImageFilterNewBlend createHueBlendFilter(Context context, Class<? extends GPUImageHueBlendFilter> filter1, String linearPath) {
		try {
			GPUImageHueBlendFilter result = filter1.newInstance();
			result.setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, linearPath));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Asset counterpart of createGradientMapFilterFromResource, with the mixture fixed at 0.5
	 * instead of supplied by the caller.
	 */
	public static GPUImageFilterNewBlend createGradientMapFilterFromAsset(Context context, Class<? extends GPUImageGradientMapAlphaFilter> filter1, String resourcePath) {
		try {
			GPUImageGradientMapAlphaFilter result = filter1.newInstance();
			result.setMixturePercent(0.5f);
			result.setSecondBitmap(EnCryPictureUseAssets.decryptBitmapFromAssets(context, resourcePath));
			return result;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
