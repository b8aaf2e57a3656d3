/*
 * Adds two photo slots, each clipped to a path with a slanted left edge. IMG1 is 474 by 275 at top
 * 30 and right 30. IMG2 is 511 by 273 and is placed relative to IMG1 through putKeyValue(3, IMG1),
 * with no top offset. IMG1's bean comes first in the array, ahead of the bean that refers to it.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse42 extends OpenHouse4 {
    @Override
    public void createImg(Context context) {
        // Top edge runs from x 37 and bottom edge from x 0, giving a 37-unit slant over the 275
        // height. Its bounds match IMG1's 474 by 275 box.
        Path kernelPath = new Path();
        kernelPath.moveTo(37.0F, 0.0F);
        kernelPath.lineTo(474.0F, 0.0F);
        kernelPath.lineTo(474.0F, 275.0F);
        kernelPath.lineTo(0.0F, 275.0F);
        kernelPath.close();
        Path kernelPath2 = new Path();
        kernelPath2.moveTo(37.0F, 0.0F);
        kernelPath2.lineTo(511.0F, 0.0F);
        kernelPath2.lineTo(511.0F, 273.0F);
        kernelPath2.lineTo(0.0F, 273.0F);
        kernelPath2.close();
        ViewParamBean[] beans = new ViewParamBean[2];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        ViewParamBean.ViewParamBeanBuild build1 = build.putKey(11);
        build1.top = 30;
        build1.right = 30;
        build1.width = 474;
        build1.height = 275;
        build1.path = kernelPath;
        beans[0] = build1.buildBlank();
        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = IMG2;
        // Both keys are applied along one builder chain. This bean sets a right margin but no top,
        // so its vertical place depends only on the IMG1 reference.
        ViewParamBean.ViewParamBeanBuild build3 = build2.putKey(11).putKeyValue(3, IMG1);
        build3.right = 30;
        build3.width = 511;
        build3.height = 273;
        build3.path = kernelPath2;
        beans[1] = build3.buildBlank();
        add(beans);
    }
}
