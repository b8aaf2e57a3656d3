/*
 * Supplies three image slots for the Soon2 layout: a top slot 396 high and, from y 394, a bottom
 * row of one wide and one narrow slot.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 3图 coming soon
 */
public class Soon23 extends Soon2 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.height = 396;

        ViewParamBean vpb1 = b1.buildBlank();

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = IMG2;
        b2.top = 394;
        b2.width = 548;
        b2.height = 410;

        ViewParamBean vpb2 = b2.buildBlank();

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        b3.sequence = IMG3;
        b3.top = 394;
        // IMG3 starts at x 546 and reaches 942 (546 + 396), beside the 548-wide IMG2.
        b3.left = 546;
        b3.width = 396;
        b3.height = 410;

        ViewParamBean vpb3 = b3.buildBlank();

        add(vpb1, vpb2, vpb3);
    }
}
