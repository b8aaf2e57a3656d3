/*
 * Applies one filter to a single full-resolution bitmap off the main thread and delivers the
 * result through the application handler. processPhoto records the image size and orientation in
 * RRFilter's static fields and queues processBitmap on a background executor. It then marks the
 * processor busy; the posted callback clears that flag and picks the listener method.
 * processBitmap runs applyFilter and then an optional fine-tuning pass that replaces and recycles
 * the intermediate bitmap. The GPU renderers are instance fields reused by each call, and the busy
 * flag turns away a second photo while one is running.
 */
package com.meltavex.chimesns.android.meger.photo.filter;

import android.graphics.Bitmap;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.FineTuningParam;
import com.meltavex.filter.gpuimage.GPUImageFilterNew;
import com.meltavex.filter.gpuimage.GPUImageNew;
import com.meltavex.filter.gpuimage.GPUImageOld;
import com.meltavex.filter.gpuimage.GPUImageTuningParameter;
import com.meltavex.filter.gpuimage.RRFilter;

public class PhotoFilterProcessor {
	private FineTuningParam fineTuningParam;
	/**
	 * Set true at the end of processPhoto once the task is queued, and cleared in the posted
	 * callback; a processPhoto call while it is true fails at once.
	 */
	public boolean processing = false;
	private RRFilter rrFilter;
	private GPUImageNew newGpuImage;
	private GPUImageOld oldGpuImage;

	/**
	 * No adjustment types are registered on fineTuningParam here, so the tuning pass in
	 * processBitmap runs only if FineTuningParam reports one active on its own.
	 */
	public PhotoFilterProcessor() {
		fineTuningParam = new FineTuningParam();
		rrFilter = new RRFilter(RenrenApplication.getContext());
		oldGpuImage = new GPUImageOld(RenrenApplication.getContext());
		newGpuImage = new GPUImageNew(RenrenApplication.getContext());
	}

	/**
	 * 加滤镜
	 */
	private Bitmap applyFilter(Bitmap input, FilterType filterType, float fProgress) {
		try {
			// NORMAL hands back the caller's own bitmap, so processBitmap's recycle step then acts
			// on that same object.
			if (filterType == FilterType.NORMAL) {
				return input;
			}
			Bitmap s = null;
			// With a null input the switch is skipped and s stays null; a progress other than 1
			// then passes null to the blend filter.
			newGpuImage.setImage(input);
			if (input != null) {
				// Listed types go to the new pipeline with the static tuning parameters; all
				// others use the old renderer.
				switch (filterType) {
					case FACE:
					case HDR:
					case LIUSANGEN_JIAJIA:
					case CITYLIGHT:
					case DAWN:
					case DUSK:
					case STARLIGHT:
					case HEFE:
					case FLEETINGTIME:
					case YEARS:
					case AFTERGLOW:
					case MAYPAIR:
					case MOJITO:
					case MUMU:
					case HIGHCONTRASTGRAY:
					case COLORMAP:
					case CARTOONSKY:
					case REYES:
					case CREMA:
					case ELEGANT:
					case INKWELL:
					case JUNO:
					case LARK:
					case LUDWIG:
					case PERPETUA:
					case RISE:
					case SHARPEN:
					case SLUMBER:
					case SUTRO:
					case TIMEMACHINE:
					case LINHOF:
					case POLISH:
					case BLACKWHITESTYLE:
					case VALENCIA:
					case XPROII:
					case SINGLECHANNEL:
					case CARTOONSKETCH:
					case NORMAL:
					case MERRY:
					case CHRISTMAS:
					case MAGIC_MIRROR:
					case MOSAIC:
					case DERMABRASION_SIMPLIFIED:
					case RISE2:
					case COOLWARM:
					case MIRROR:
					case R202:
					case R102:
					case R302:
					case R402:
					case R303:
					case R000:
					case R001:
					case R101:
					case R201:
					case R301:
					case R401:
					case R501:
					case R901:
					case C001:
					case C004:
					case C006:
					case KAICHENG:
					case A100: {
						GPUImageFilterNew gPUImageFilterNew = RRFilter.createFilter(filterType, input);
						// Static, process-wide settings: the type and preview size must be in
						// place before applyTuning is called on the new filter.
						GPUImageTuningParameter.setFilterType(filterType);
						newGpuImage.setImage(input);
						newGpuImage.reset();
						newGpuImage.setFilter(gPUImageFilterNew);
						GPUImageTuningParameter.setPreviewSize(input.getWidth(), input.getHeight());
						GPUImageTuningParameter.enable();
						GPUImageTuningParameter.applyTuning(gPUImageFilterNew);
						s = newGpuImage.renderBitmap(input);
						System.gc();
						break;
					}
					default:
						oldGpuImage.setImage(input);
						oldGpuImage.setFilter(RRFilter.createOldFilter(filterType));
						if (filterType == FilterType.NORMAL) {
							s = Bitmap.createBitmap(input);
						} else {
							s = oldGpuImage.renderBitmap(input);
						}
						break;
				}
			}
			// Exact equality: only 1f skips blending. A value such as 0.3f renders s again through
			// the alpha filter on the shared newGpuImage.
			if (fProgress == 1f) {
				return s;
			}

			// 用新的链
			newGpuImage.setFilter(RRFilter.createBitmapAlphaFilter(s, fProgress));
			return newGpuImage.getFilteredBitmap();
		} catch (Throwable e) {
			// Errors are logged and reported as null rather than thrown.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Results arrive through the application handler, but an immediate rejection in processPhoto
	 * calls onProcessFailed on the calling thread.
	 */
	public interface OnPhotoFilterProcessListener {
		void onNormalFilterSuccess(Bitmap bmp);

		void onProcessFailed();
	}

	/**
	 * 滤镜选择加到原图(高分辨率的)
	 */
	public final void processPhoto(final Bitmap bitmap, final FilterType filterType, final float fProgress,
							 final OnPhotoFilterProcessListener listener) {
		// filterType must be non-null: ordinal() is called on it before any other check.
		new StringBuilder("processPhoto filterType = ").append(filterType.ordinal()).append(" fProgress = ")
				.append(fProgress);
		// A null bitmap or a run already in progress fails synchronously without changing
		// processing.
		if (bitmap == null || processing) {
			if (listener != null) {
				listener.onProcessFailed();
			}
			return;
		}
		rrFilter.bitmap = bitmap;
		// Landscape only when width exceeds height, so a square image counts as portrait. These
		// RRFilter fields are static and hold the values of the most recent call.
		if (rrFilter.bitmap != null && rrFilter.bitmap.getWidth() > rrFilter.bitmap.getHeight()) {
			RRFilter.isPortrait = false;
		} else {
			RRFilter.isPortrait = true;
		}
		RRFilter.imageWidth = rrFilter.bitmap.getWidth();
		RRFilter.imageHeight = rrFilter.bitmap.getHeight();
		// The filter work runs on ThreadUtils' executor, and the outcome is posted back through
		// the application handler.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap result = processBitmap(bitmap, filterType, fProgress);
				RenrenApplication.getHandler().post(new Runnable() {
					@Override
					public void run() {
						processing = false;
						if (listener != null) {
							if (result != null) {
								listener.onNormalFilterSuccess(result);
							} else {
								listener.onProcessFailed();
							}
						}
					}
				});

			}
		});
		processing = true;
	}

	/**
	 * Synchronous and callable on its own, but it neither sets the RRFilter image fields nor
	 * touches processing.
	 */
	public final Bitmap processBitmap(final Bitmap bitmap, FilterType filterType, float fProgress) {
		try {
			Bitmap result = applyFilter(bitmap, filterType, fProgress);
			if (result != null) {
				// If tuning yields a new bitmap, the untuned one is recycled and replaced; a null
				// tuning result keeps the untuned bitmap.
				if (fineTuningParam.hasAnyFilterActive()) {
					GPUImageFilterNew fineTuningGPUImageFilterNew = RRFilter
							.createFineTuningFilter(fineTuningParam);
					newGpuImage.setFilter(fineTuningGPUImageFilterNew);
					newGpuImage.setImage(result);
					Bitmap bitmap3 = newGpuImage.getFilteredBitmap();
					if (bitmap3 != null) {
						try {
						// A recycle error is only logged, so the tuned bitmap is still returned.
						result.recycle();
						} catch (Throwable e) {
							e.printStackTrace();
						}
						result = bitmap3;
					}
				}
			}
			return result;
		} catch (Throwable e) {
			// The null return reaches processPhoto's callback as onProcessFailed.
			e.printStackTrace();
			return null;
		}
	}
}
