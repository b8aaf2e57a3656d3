/*
 * Gives Soon_12 a single image slot with only its sequence IMG1 and the bold flag set, and no size
 * or position.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon_121 extends Soon_12 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.bold = true;
        beans[0] = imgBuild1.buildBlank();
        add(beans);
    }
}
