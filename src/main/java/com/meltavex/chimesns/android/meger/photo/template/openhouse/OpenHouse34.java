/*
 * Lays out four blank photo slots, each 305 by 277, in two rows of two, and passes them to add
 * after the layout that OpenHouse3 builds. Slots 1 and 3 set left 324. Slots 2 and 4 set no left
 * and go through putKey(11) instead. Slots 3 and 4 start at top 283, six units below the 277-high
 * first row.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class OpenHouse34 extends OpenHouse3 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.left = 324;
        build.width = 305;
        build.height = 277;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKey(11);
        build2.width = 305;
        build2.height = 277;
        beans[1] = build2.buildBlank();
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG3;
        build3.top = 283;
        build3.left = 324;
        build3.width = 305;
        build3.height = 277;
        beans[2] = build3.buildBlank();
        ViewParamBean.ViewParamBeanBuild build4 = new ViewParamBean.ViewParamBeanBuild();
        build4.sequence = IMG4;
        build4.top = 283;
        // The width and height below are set on the builder that putKey returns, so they go on
        // build5 and not on build4.
        ViewParamBean.ViewParamBeanBuild build5 = build4.putKey(11);
        build5.width = 305;
        build5.height = 277;
        beans[3] = build5.buildBlank();
        add(beans);
    }
}
