/*
 * Image load listener for chat pictures that sizes the view with
 * ChatItemFacade_Image.computeScaledSize. It uses width and height when loading starts and the
 * decoded bitmap on completion. On failure it returns to the owner's loadImageOrFallback with the
 * same urls. Its fields have no constructor and must be set on the instance before loading begins.
 */
package com.meltavex.chimesns.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.chimesns.android.img.LoadListener;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;

class ImageFallbackListener extends LoadListener {
	String url;
	AutoAttachRecyclingImageView imageView;
	int width;
	ChatItemFacade_Image owner;
	String fallbackUrl;
	int height;

	@Override
	public void onLoadComplete(Drawable result) {
		Pair<Float, Float> size = null;
		if (result instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
			if (bitmap == null || imageView == null) {
				// Without an image view the layout is not changed; size then holds the raw bitmap
				// dimensions, or null when there is no bitmap.
				size = bitmap == null ? null : Pair.create((float) bitmap.getWidth(), (float) bitmap.getHeight());
			} else {
				size = ChatItemFacade_Image.computeScaledSize(bitmap.getWidth(), bitmap.getHeight());
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
				layoutParams.width = size.first.intValue();
				layoutParams.height = size.second.intValue();
				imageView.setLayoutParams(layoutParams);
			}
		}
		super.onLoadComplete(result);
	}

	@Override
	public void onLoadFailed(Drawable result) {
		// A failure passes the same url and fallbackUrl back to owner.loadImageOrFallback, which
		// loads with its own listener rather than this instance.
		owner.loadImageOrFallback(imageView, url, fallbackUrl, width, height);
	}

	@Override
	public void onLoadStarted(Drawable result) {
		super.onLoadStarted(result);
		// As in ChatItemFacade_Image, the view is sized from the stored dimensions only when both
		// are nonzero.
		if (width != 0 && height != 0) {
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			Pair<Float, Float> size = ChatItemFacade_Image.computeScaledSize(width, height);
			layoutParams.width = size.first.intValue();
			layoutParams.height = size.second.intValue();
			imageView.setLayoutParams(layoutParams);
		}
	}

}
