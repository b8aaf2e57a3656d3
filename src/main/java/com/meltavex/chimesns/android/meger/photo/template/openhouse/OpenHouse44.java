/*
 * Adds four photo slots in two rows of two. The top row is the same pair as in OpenHouse43: IMG2
 * is 250 by 275 at right 30, and IMG1 is 224 by 275 and refers to IMG2 under key 0. In the bottom
 * row, IMG4 is 250 by 273 and refers to IMG2 under key 3. IMG3 is 261 by 273 and refers to IMG1
 * under key 3 and to IMG4 under key 0. Every referenced bean is placed earlier in the array than
 * the bean that refers to it.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse44 extends OpenHouse4 {
    @Override
    public void createImg(Context context) {
        Path kernelPath = new Path();
        kernelPath.moveTo(37.0F, 0.0F);
        kernelPath.lineTo(224.0F, 0.0F);
        kernelPath.lineTo(224.0F, 275.0F);
        kernelPath.lineTo(0.0F, 275.0F);
        kernelPath.close();
        // This path has the same 37-unit slant but is 261 by 273, matching IMG3's box. IMG2 and
        // IMG4 have no path.
        Path kernelPath2 = new Path();
        kernelPath2.moveTo(37.0F, 0.0F);
        kernelPath2.lineTo(261.0F, 0.0F);
        kernelPath2.lineTo(261.0F, 273.0F);
        kernelPath2.lineTo(0.0F, 273.0F);
        kernelPath2.close();
        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build1 = build.putKey(11);
        build1.top = 30;
        build1.right = 30;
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
        build4.sequence = IMG4;
        // IMG4 sets right 30 but no top; its vertical place comes from IMG2 under key 3.
        ViewParamBean.ViewParamBeanBuild build5 = build4.putKey(11).putKeyValue(3, IMG2);
        build5.right = 30;
        build5.width = 250;
        build5.height = 273;
        beans[2] = build5.buildBlank();
        ViewParamBean.ViewParamBeanBuild build6 = new ViewParamBean.ViewParamBeanBuild();
        build6.sequence = IMG3;
        // Two keys are chained on one builder, so IMG3's place comes from IMG1 under key 3 and
        // from IMG4 under key 0, with no margins set.
        ViewParamBean.ViewParamBeanBuild build7 = build6.putKeyValue(3, IMG1).putKeyValue(0, IMG4);
        build7.width = 261;
        build7.height = 273;
        build7.path = kernelPath2;
        beans[3] = build7.buildBlank();
        add(beans);
    }
}
