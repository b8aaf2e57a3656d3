/*
 * Adds three photo slots, each 310 by 384 at top 255. IMG1 has no key. IMG2 refers to IMG1 through
 * putKeyValue(1, IMG1) with left 5. IMG3 goes through putKey(11).
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 三张照片和文字分开展示
 */
public class OpenHouse53 extends OpenHouse5 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[3];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.top = 255;
        build.width = 310;
        build.height = 384;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        // IMG2 is tied to IMG1, so IMG1's bean must come first. Three widths of 310 make 930, and
        // this left of 5 brings the total to 935.
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKeyValue(1, IMG1);
        build2.top = 255;
        build2.left = 5;
        build2.width = 310;
        build2.height = 384;
        beans[1] = build2.buildBlank();
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG3;
        ViewParamBean.ViewParamBeanBuild build4 = build3.putKey(11);
        build4.top = 255;
        build4.width = 310;
        build4.height = 384;
        beans[2] = build4.buildBlank();
        add(beans);
    }
}
