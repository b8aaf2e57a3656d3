/*
 * Pairs a rendered bitmap, which may be null, with the id of the view meant to show it.
 */
package com.meltavex.chimesns.android.meger.photo.filter;

import android.graphics.Bitmap;

public class ResultPhotoBean {
	public Bitmap bitmap;
	public int imageViewId;

	public ResultPhotoBean(int imageViewId, Bitmap image) {
		this.imageViewId = imageViewId;
		this.bitmap = image;
	}
}
