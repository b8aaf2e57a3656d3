/*
 * Single-image variant of Soon5: createImg adds one blank IMG1 bean with no width or height set,
 * so only the builder's defaults size it.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon51 extends Soon5 {

    @Override
    public void createImg(Context context) {
        // 图片数据
        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBean.ViewParamBeanBuild img1Build = new ViewParamBean.ViewParamBeanBuild();
        img1Build.sequence = IMG1;
        beans[0] = img1Build.buildBlank();
        add(beans);
    }
}
