/*
 * Adds two images stacked in the right column of the OpenHouse2 layout, both 490 wide and aligned
 * to the parent's right edge.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字右边两张图
 */
public class OpenHouse22 extends OpenHouse2 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img1.width = 490;
        img1.height = 490;
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.sequence = IMG2;
        // A top of 490 equals img1's height, so img2 starts where img1 ends and reaches 490 + 310
        // = 800.
        img2.top = 490;
        img2.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img2.width = 490;
        img2.height = 310;
        add(img1.buildBlank(), img2.buildBlank());
    }
}
