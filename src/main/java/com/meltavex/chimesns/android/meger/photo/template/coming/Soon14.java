/*
 * Supplies four image slots for the Soon1 layout in two rows of about 234 high. The top row is
 * wide then narrow and the bottom row is narrow then wide, all placed by absolute offsets.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 4图, coming soon
 */
public class Soon14 extends Soon1 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.top = 28;
        b1.left = 28;
        b1.width = 550;
        b1.height = 234;

        ViewParamBean vpb1 = b1.buildBlank();

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = IMG2;
        b2.top = 28;
        // Top row: IMG1 spans x 28 to 578 and IMG2 spans 578 to 912.
        b2.left = 578;
        b2.width = 334;
        b2.height = 234;

        ViewParamBean vpb2 = b2.buildBlank();

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        b3.sequence = IMG3;
        b3.top = 261;
        b3.left = 28;
        b3.width = 336;
        b3.height = 234;

        ViewParamBean vpb3 = b3.buildBlank();

        ViewParamBean.ViewParamBeanBuild b4 = new ViewParamBean.ViewParamBeanBuild();
        b4.sequence = IMG4;
        b4.top = 261;
        // Bottom row: IMG3 spans x 28 to 364 (28 + 336), and IMG4 starts at 362 and reaches 912
        // (362 + 550).
        b4.left = 362;
        b4.width = 550;
        b4.height = 233;

        ViewParamBean vpb4 = b4.buildBlank();

        add(vpb1, vpb2, vpb3, vpb4);
    }
}
