/*
 * Carries one input bitmap with the filter to apply, the blend progress and the id of the view
 * that shows the result; that id defaults to the filter fragment's image view.
 */
package com.meltavex.chimesns.android.meger.photo.filter;

import android.graphics.Bitmap;

import com.meltavex.chimesns.android.R;
import com.meltavex.filter.gpuimage.FilterType;

public class PhotoBean {
	public Bitmap bitmap;
	public FilterType filterType;
	public int imageViewId = R.id.fragment_filter_img;
	public float progress;

	public PhotoBean(Bitmap image, FilterType filterType, float progress) {
		this.bitmap = image;
		this.filterType = filterType;
		this.progress = progress;
	}
}
