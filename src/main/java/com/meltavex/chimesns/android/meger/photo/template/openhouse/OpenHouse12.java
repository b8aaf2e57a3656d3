/*
 * Fills the OpenHouse1 image area with two images in a row using absolute left offsets: a wide one
 * and a narrow one, both 460 tall from top 298.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字下面两张图
 */
public class OpenHouse12 extends OpenHouse1 {
    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.top = 298;
        img1.left = 30;
        img1.width = 580;
        img1.height = 460;
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.sequence = IMG2;
        img2.top = 298;
        // img1 ends at 30 + 580 = 610, so img2 starts 10 later and ends at 910.
        img2.left = 620;
        img2.width = 290;
        img2.height = 460;
        add(img1.buildBlank()
                , img2.buildBlank());
    }
}
