/*
 * Renders filtered bitmaps for a batch of PhotoBean inputs on a worker thread and hands
 * ResultPhotoBean outputs to a listener. applyFilter sends each filter type either to the new GPU
 * pipeline with global tuning parameters or to the old one. It then blends the render by progress
 * unless progress is exactly 1. The worker then runs a fine-tuning pass on each render, and the
 * constructor registers brightness, contrast and saturation for it. One GPUImageNew instance is
 * shared by every step and keeps its image and filter between calls, so each step sets both before
 * rendering.
 */
package com.meltavex.chimesns.android.meger.photo.filter;

import android.graphics.Bitmap;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.FineTuningParam;
import com.meltavex.filter.gpuimage.GPUImageFilterNew;
import com.meltavex.filter.gpuimage.GPUImageNew;
import com.meltavex.filter.gpuimage.GPUImageOld;
import com.meltavex.filter.gpuimage.GPUImageTuningParameter;
import com.meltavex.filter.gpuimage.RRFilter;

import java.util.ArrayList;
import java.util.List;

public class PhotoFilterNewProcessor {
	GPUImageNew newGpuImage;
	/**
	 * Only ever cleared in this class; setting it true when a batch starts is left to the caller.
	 */
	public boolean isProcessing = false;

	/**
	 * Handles beans in list order on this worker thread, and the listener callbacks run on this
	 * same thread, not the main thread.
	 */
	public class PhotoProcessThread extends Thread {
		List<PhotoBean> beans;
		OnPhotoFilterProcessListener listener;

		public PhotoProcessThread(List<PhotoBean> beans, OnPhotoFilterProcessListener listener) {
			this.beans = beans;
			this.listener = listener;
		}

		@Override
		public void run() {
			List<ResultPhotoBean> beans2 = new ArrayList<>();
			for (PhotoBean bean : beans) {
				Bitmap bitmap = bean.bitmap;
				try {
					Bitmap filterBitmap = applyFilter(bitmap, bean.filterType, bean.progress);
					// A null render means applyFilter caught an error; fine tuning is skipped, but
					// a ResultPhotoBean with a null bitmap is still added.
					if (filterBitmap != null) {
						if (fineTuningParam.hasAnyFilterActive()) {
							GPUImageFilterNew fineTuningGPUImageFilterNew = RRFilter
									.createFineTuningFilter(fineTuningParam);
							newGpuImage.setFilter(fineTuningGPUImageFilterNew);
							newGpuImage.setImage(filterBitmap);
							filterBitmap = newGpuImage.getFilteredBitmap();
						}
					}
					beans2.add(new ResultPhotoBean(bean.imageViewId, filterBitmap));
				} catch (Throwable e) {
					e.printStackTrace();
					isProcessing = false;
					if (listener != null) {
						listener.onProcessFailed();
					}
				}
			}
			// Reached after every loop, so onProcessSuccess fires even for an empty beans list,
			// with an empty result list.
			isProcessing = false;
			if (listener != null) {
				listener.onProcessSuccess(beans2);
			}
		}
	}

	public PhotoProcessThread processThread;

	public interface OnPhotoFilterProcessListener {
		void onProcessFailed();

		void onProcessSuccess(List<ResultPhotoBean> beans);
	}

	private FineTuningParam fineTuningParam;

	private final String successKey = "notify_normal_process_success_key";

	public PhotoFilterNewProcessor() {
		fineTuningParam = new FineTuningParam();
		rrFilter = new RRFilter(RenrenApplication.getContext());
		oldGpuImage = new GPUImageOld(RenrenApplication.getContext());
		newGpuImage = new GPUImageNew(RenrenApplication.getContext());
		// Registers the three adjustment types that the worker's fine-tuning pass checks through
		// hasAnyFilterActive.
		fineTuningParam.applyFilterType(FilterType.BRIGHTNESS);
		fineTuningParam.applyFilterType(FilterType.CONTRAST);
		fineTuningParam.applyFilterType(FilterType.SATURATION);
	}

	/**
	 * 加滤镜
	 */
	public final Bitmap applyFilter(Bitmap input, FilterType filterType, float fProgress) {
		try {
			// NORMAL returns the very same input object, not a copy, and ignores progress.
			if (filterType == FilterType.NORMAL) {
				return input;
			}
			Bitmap s = null;
			// Runs before the null check; with a null input the switch is skipped, s stays null,
			// and a progress other than 1 passes null to the blend filter.
			newGpuImage.setImage(input);
			if (input != null) {
				// Types listed here use the new pipeline with tuning parameters; any other type
				// falls through to the old renderer.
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
						// GPUImageTuningParameter is static, so the filter type and preview size
						// set here apply process-wide; they are set before applyTuning reads them.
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
			// Exact float comparison: 1f returns the full render. Any other value, for example
			// 0.5f, blends s through the alpha filter on newGpuImage, whose image is still the
			// input set above.
			if (fProgress == 1f) {
				return s;
			}

			// 用新的链
			newGpuImage.setFilter(RRFilter.createBitmapAlphaFilter(s, fProgress));
			return newGpuImage.getFilteredBitmap();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Renders every type not listed in applyFilter's switch.
	 */
	private GPUImageOld oldGpuImage;
	private RRFilter rrFilter;
}
