/*
 * Supplies one image slot for the Soon9 layout, setting only its sequence IMG1 and no size or
 * position, then passes it to add.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon91 extends Soon9 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        beans[0] = imgBuild1.buildBlank();
        add(beans);
    }
}
