/*
 * Supplies two image slots for the Soon1 layout, both 466 tall from y 28: a wide one at x 28 and a
 * narrow one starting where the first ends.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 2图, coming soon
 */
public class Soon12 extends Soon1 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.top = 28;
        b1.left = 28;
        b1.width = 550;
        b1.height = 466;

        ViewParamBean vpb1 = b1.buildBlank();

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = IMG2;
        b2.top = 28;
        // 578 is 28 + 550, the right edge of IMG1. This slot then runs to 912.
        b2.left = 578;
        b2.width = 334;
        b2.height = 466;

        ViewParamBean vpb2 = b2.buildBlank();

        add(vpb1, vpb2);
    }
}
