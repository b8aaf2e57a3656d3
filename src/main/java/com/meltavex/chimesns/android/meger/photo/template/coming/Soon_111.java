/*
 * Gives Soon_11 a single image slot at top 20 and 748 high, the same band as the blur and tint
 * layers, between the two 20-high bars.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon_111 extends Soon_11 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.top = 20;
        imgBuild1.height = 748;
        beans[0] = imgBuild1.buildBlank();
        add(beans);
    }
}
