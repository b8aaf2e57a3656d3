/*
 * Adds three photo slots. IMG2 is 250 by 275 at top 30 and right 30, with no clipping. IMG1 is 224
 * by 275, refers to IMG2 through putKeyValue(0, IMG2), and is clipped to a slanted path. IMG3 is
 * 511 by 273 and refers to IMG1 through putKeyValue(3, IMG1). Each referenced slot's bean sits
 * earlier in the array than the bean that names it.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse43 extends OpenHouse4 {
    @Override
    public void createImg(Context context) {
        // Only IMG1 uses this shape. Its top edge runs from x 37 to 224 and its bottom edge from
        // 0, matching the 224 by 275 slot.
        Path kernelPath = new Path();
        kernelPath.moveTo(37.0F, 0.0F);
        kernelPath.lineTo(224.0F, 0.0F);
        kernelPath.lineTo(224.0F, 275.0F);
        kernelPath.lineTo(0.0F, 275.0F);
        kernelPath.close();
        Path kernelPath2 = new Path();
        kernelPath2.moveTo(37.0F, 0.0F);
        kernelPath2.lineTo(511.0F, 0.0F);
        kernelPath2.lineTo(511.0F, 273.0F);
        kernelPath2.lineTo(0.0F, 273.0F);
        kernelPath2.close();
        ViewParamBean[] beans = new ViewParamBean[3];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build1 = build.putKey(11);
        build1.top = 30;
        build1.right = 30;
        // IMG2 has no path, so it fills its whole 250 by 275 box.
        build1.width = 250;
        build1.height = 275;
        beans[0] = build1.buildBlank();
        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = IMG1;
        ViewParamBean.ViewParamBeanBuild build3 = build2.putKeyValue(0, IMG2);
        build3.top = 30;
        build3.width = 224;
        build3.height = 275;
        build3.path = kernelPath;
        beans[1] = build3.buildBlank();
        ViewParamBean.ViewParamBeanBuild build4 = new ViewParamBean.ViewParamBeanBuild();
        build4.sequence = IMG3;
        // IMG3 sets right 30 but no top, so its vertical place comes from the IMG1 reference under
        // key 3.
        ViewParamBean.ViewParamBeanBuild build5 = build4.putKey(11).putKeyValue(3, IMG1);
        build5.right = 30;
        build5.width = 511;
        build5.height = 273;
        build5.path = kernelPath2;
        beans[2] = build5.buildBlank();
        add(beans);
    }
}
