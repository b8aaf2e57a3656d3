/*
 * Builds and caches a "width*height" screen-size key, and defines the crop-type setting carried by
 * BitmapCache.
 */
package com.meltavex.chimesns.android.chat;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.Variables;

public class ImageLoaderUtils {

	public static String sizeKey;
	public static String unusedKey;
	
	public static String getSizeKey(){
		// The key is computed once and then reused until sizeKey is cleared. With a short side of
		// 720 and a long side of 1280 it is "720*1280". The fallback uses display metrics width
		// and height, which follow the current orientation.
		if(TextUtils.isEmpty(sizeKey)){
			int shortSide  = Variables.screenShortSide;
			int longSide = Variables.screenLongSide;
			String temp = "";
			if(shortSide > 0 && longSide>0){
				temp = formatSize(shortSide,longSide);
			}
			else{
				DisplayMetrics dm = RenrenApplication.getContext().getResources().getDisplayMetrics();
				temp = formatSize(dm.widthPixels,dm.heightPixels);
			}
			sizeKey = temp;
		}
		return sizeKey;
	}
	
	private static String formatSize(int width,int height){
		return width+"*"+height;
	}

	public static class BitmapCache {
		/**
		 * New caches default to no cropping.
		 */
		public CropType cropType = CropType.CROP_NOTHING;
		
	}
	

	public static enum CropType {
		CROP_NOTHING, // 代表不剪裁
		CROP_HEAD, // 代表用头像剪裁
		CROP_MIDDLE, // 代表居中剪裁
	}
}
