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
        img1.setSquence(IMG1);
        img1.setTop(298);
        // img1 spans 30 to 610 and img2 starts at 620, leaving a 10 gap; img2 ends at 910.
        img1.setLeft(30);
        img1.setWidth(580);
        img1.setHeight(460);
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.setSquence(IMG2);
        img2.setTop(298);
        img2.setLeft(620);
        img2.setWidth(290);
        img2.setHeight(460);
        add(img1.buildBlank()
                , img2.buildBlank());
    }
}
