/*
 * Adds one photo slot, 940 by 384 at top 255, below the texts that OpenHouse5 places at tops 75
 * and 193. It sets no left or right.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 照片和文字分开
 */
public class OpenHouse51 extends OpenHouse5 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.top = 255;
        build.width = 940;
        build.height = 384;
        beans[0] = build.buildBlank();
        add(beans);
    }
}
