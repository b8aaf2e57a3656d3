/*
 * Supplies Soon7 with a single image slot, IMG1, built blank with only its sequence set and no
 * size or position.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon71 extends Soon7 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBeanBuild img1 = new ViewParamBeanBuild();
        img1.sequence = IMG1;
        beans[0] = img1.buildBlank();
        add(beans);
    }
}
