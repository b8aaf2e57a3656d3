/*
 * Adds one image to the OpenHouse2 layout, 490 wide and aligned to the parent's right edge beside
 * the left text column, with no height or top set here.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字右边一张图
 */
public class OpenHouse21 extends OpenHouse2 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img1.width = 490;
        add(img1.buildBlank());
    }
}
