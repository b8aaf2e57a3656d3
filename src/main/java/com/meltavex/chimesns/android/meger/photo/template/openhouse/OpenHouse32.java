/*
 * Adds two right-aligned images stacked in the OpenHouse3 layout, each 616 by 277.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字下部分边框，图片两张
 */
public class OpenHouse32 extends OpenHouse3 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img1.width = 616;
        img1.height = 277;
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.sequence = IMG2;
        // A top of 283 leaves a 6 gap below img1's 277, and img2 ends at 283 + 277 = 560, the same
        // height as the single image in OpenHouse31.
        img2.top = 283;
        img2.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img2.width = 616;
        img2.height = 277;
        add(img1.buildBlank(), img2.buildBlank());
    }
}
