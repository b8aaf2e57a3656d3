/*
 * Fills the OpenHouse1 image area with one horizontally centered image, 880 wide and 460 tall,
 * starting at top 298.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字下面一张图
 */
public class OpenHouse11 extends OpenHouse1 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.putKey(RelativeLayout.CENTER_HORIZONTAL);
        // Its bottom is 298 + 460 = 758.
        img1.top = 298;
        img1.width = 880;
        img1.height = 460;
        add(img1.buildBlank());
    }
}
