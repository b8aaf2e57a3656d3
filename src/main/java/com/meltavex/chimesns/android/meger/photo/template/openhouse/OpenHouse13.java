/*
 * Fills the OpenHouse1 image area with three images in a row, placed by absolute left offsets at
 * top 298 with height 460.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字下面三张图
 */
public class OpenHouse13 extends OpenHouse1 {
    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.top = 298;
        img1.left = 30;
        img1.width = 286;
        img1.height = 460;
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.sequence = IMG2;
        img2.top = 298;
        // Edges run 30 to 316, a 10 gap, 326 to 614, another 10 gap, then 624 to 910, so the
        // middle slot is two wider than the outer ones.
        img2.left = 326;
        img2.width = 288;
        img2.height = 460;
        ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
        img3.sequence = IMG3;
        img3.top = 298;
        img3.left = 624;
        img3.width = 286;
        img3.height = 460;
        add(img1.buildBlank()
                , img2.buildBlank()
                , img3.buildBlank());
    }
}
