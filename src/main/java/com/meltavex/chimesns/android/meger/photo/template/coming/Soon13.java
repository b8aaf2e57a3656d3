/*
 * Supplies three image slots for the Soon1 layout: a 550 by 466 slot on the left and two 334-wide
 * slots stacked at x 578 on the right, all placed by absolute offsets.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 3图, coming soon
 */
public class Soon13 extends Soon1 {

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
        b2.left = 578;
        b2.width = 334;
        b2.height = 234;

        ViewParamBean vpb2 = b2.buildBlank();

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        b3.sequence = IMG3;
        // The lower right slot runs from 261 to 494 (261 + 233), so its bottom lines up with
        // IMG1's at 494 (28 + 466).
        b3.top = 261;
        b3.left = 578;
        b3.width = 334;
        b3.height = 233;

        ViewParamBean vpb3 = b3.buildBlank();

        add(vpb1, vpb2, vpb3);
    }
}
