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
        img1.setSquence(IMG1);
        img1.setTop(298);
        // Three columns with 10 gaps: 30–316, 326–614 and 624–910; the middle one is 288 wide so
        // the row still ends at 910.
        img1.setLeft(30);
        img1.setWidth(286);
        img1.setHeight(460);
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.setSquence(IMG2);
        img2.setTop(298);
        img2.setLeft(326);
        img2.setWidth(288);
        img2.setHeight(460);
        ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
        img3.setSquence(IMG3);
        img3.setTop(298);
        img3.setLeft(624);
        img3.setWidth(286);
        img3.setHeight(460);
        add(img1.buildBlank()
                , img2.buildBlank()
                , img3.buildBlank());
    }
}
