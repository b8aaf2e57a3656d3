/*
 * Reads screen size and density from the application context's display metrics and converts dp and
 * sp values to whole pixels.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.meltavex.chimesns.android.base.RenrenApplication;

public class DisplayUtil {

    /**
     * Both screen getters use RenrenApplication's context, so it must already be set.
     */
    public static int getScreenWidth(){
        Point size=getScreenSize(RenrenApplication.getContext());
        return size.x;
    }

    public static int dpToPx(float dpValue) {
        final float scale = RenrenApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private static Point getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        return new Point(w, h);
    }

    public static int getScreenHeight() {
        Point size=getScreenSize(RenrenApplication.getContext());
        return size.y;
    }


    public static int spToPx(float sp) {
        float scale = RenrenApplication.getContext().getResources().getDisplayMetrics().scaledDensity; //获取当前屏幕像素密度
        return (int) (sp * scale + 0.5); //四舍五入取整
    }

}
