/*
 * Adds one photo slot, 511 by 548, at top 30 with right 30 after putKey(11), clipped to the
 * four-sided shape in kernelPath.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 不规则画布展示区域
 */
public class OpenHouse41 extends OpenHouse4 {
    @Override
    public void createImg(Context context) {
        // The top edge starts at x 74 while the bottom edge starts at x 0, so the left side
        // slants. The path's 511 by 548 bounds equal the slot's width and height.
        Path kernelPath = new Path();
        kernelPath.moveTo(74.0F, 0.0F);
        kernelPath.lineTo(511.0F, 0.0F);
        kernelPath.lineTo(511.0F, 548.0F);
        kernelPath.lineTo(0.0F, 548.0F);
        kernelPath.close();
        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        ViewParamBean.ViewParamBeanBuild build1 = build.putKey(11);
        build1.top = 30;
        build1.right = 30;
        build1.width = 511;
        build1.height = 548;
        build1.path = kernelPath;
        beans[0] = build1.buildBlank();
        add(beans);
    }
}
