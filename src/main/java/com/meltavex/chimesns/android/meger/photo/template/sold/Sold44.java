/*
 * Describes a four-slot collage layout as a two-by-two grid of 212 by 394 blank slots, handed to
 * add() in order IMG1 to IMG4.
 */
package com.meltavex.chimesns.android.meger.photo.template.sold;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Sold44 extends Sold4 {

    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        // The top row leaves top unset, so it keeps the builder's default; the second column
        // starts at 45 + 212 = 257, right where the first ends.
        build.sequence = IMG1;
        build.left = 45;
        build.width = 212;
        build.height = 394;
        beans[0] = build.buildBlank();

        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        build1.left = 257;
        build1.width = 212;
        build1.height = 394;
        beans[1] = build1.buildBlank();

        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = IMG3;
        build2.left = 45;
        // The second row begins at 394, one cell height below the first row, so the grid is 424
        // wide and 788 tall from its origin.
        build2.top = 394;
        build2.width = 212;
        build2.height = 394;
        beans[2] = build2.buildBlank();

        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG4;
        build3.left = 257;
        build3.top = 394;
        build3.width = 212;
        build3.height = 394;
        beans[3] = build3.buildBlank();

        add(beans);
    }
}
