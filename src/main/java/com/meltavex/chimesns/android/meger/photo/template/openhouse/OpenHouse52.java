/*
 * Adds two photo slots, each 467 by 384 at top 255. IMG1 sets no horizontal offset, while IMG2
 * goes through putKey(11). The two widths total 934, six less than the 940-wide single slot in
 * OpenHouse51.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
* 两张照片和文字分开展示
*/
public class OpenHouse52 extends OpenHouse5{
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[2];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.top = 255;
        build.width = 467;
        build.height = 384;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKey(11);
        build2.top = 255;
        build2.width = 467;
        build2.height = 384;
        beans[1] = build2.buildBlank();
        add(beans);
    }
}
