/*
 * Fills the OpenHouse1 image area with four images by absolute offsets: a tall one on the right
 * spanning the full height, and on the left a wide image above two small ones.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字下面四张图
 */
public class OpenHouse14 extends OpenHouse1 {
    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.top = 298;
        img1.left = 30;
        img1.width = 580;
        img1.height = 225;
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.sequence = IMG2;
        img2.top = 298;
        img2.left = 620;
        img2.width = 285;
        // 460 tall to match the left column: 225 for img1 ends at 523, a 10 gap to 533, then 225
        // for img3 and img4, ending at 758.
        img2.height = 460;
        ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
        img3.sequence = IMG3;
        img3.top = 533;
        img3.left = 30;
        img3.width = 285;
        img3.height = 225;
        ViewParamBean.ViewParamBeanBuild img4 = new ViewParamBean.ViewParamBeanBuild();
        img4.sequence = IMG4;
        img4.top = 533;
        // img3 ends at 315, so img4 starts 10 later and ends at 610, under img1.
        img4.left = 325;
        img4.width = 285;
        img4.height = 225;
        add(img1.buildBlank()
                , img2.buildBlank()
                , img3.buildBlank()
                , img4.buildBlank());
    }
}
