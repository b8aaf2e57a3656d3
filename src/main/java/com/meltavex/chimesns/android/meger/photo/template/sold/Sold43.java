/*
 * Describes a three-slot collage layout as blank ViewParamBean entries handed to add(): IMG1 spans
 * the full 425-wide top area, and IMG2 and IMG3 split the row below it.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Sold43 extends Sold4 {

    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[3];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.left = 45;
        build.width = 425;
        build.height = 471;
        beans[0] = build.buildBlank();

        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        build1.left = 45;
        // The bottom row starts at top 471, which equals IMG1's height; left 45 + width 212 gives
        // IMG3's left of 257, and 212 + 213 = 425 matches IMG1's width.
        build1.top = 471;
        build1.width = 212;
        build1.height = 371;
        beans[1] = build1.buildBlank();

        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = IMG3;
        build2.left = 257;
        build2.top = 471;
        build2.width = 213;
        build2.height = 371;
        beans[2] = build2.buildBlank();

        add(beans);
    }
}
