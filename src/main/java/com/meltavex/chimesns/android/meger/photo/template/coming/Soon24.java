/*
 * Supplies four image slots for the Soon2 layout in two rows. The top row is narrow then wide and
 * the bottom row is wide then narrow, so the seam shifts between the rows.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 4图 coming soon
 */
public class Soon24 extends Soon2 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.width = 396;
        b1.height = 396;

        ViewParamBean vpb1 = b1.buildBlank();

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = IMG2;
        // Top row: IMG1 is a 396 square, and IMG2 starts at x 394 and reaches 942 (394 + 548).
        b2.left = 394;
        b2.width = 548;
        b2.height = 396;

        ViewParamBean vpb2 = b2.buildBlank();

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        b3.sequence = IMG3;
        b3.top = 394;
        b3.width = 546;
        b3.height = 410;

        ViewParamBean vpb3 = b3.buildBlank();

        ViewParamBean.ViewParamBeanBuild b4 = new ViewParamBean.ViewParamBeanBuild();
        b4.sequence = IMG4;
        // Bottom row, from y 394 and 410 high: IMG3 is 546 wide, and IMG4 starts at 546 and
        // reaches 942.
        b4.top = 394;
        b4.left = 546;
        b4.width = 396;
        b4.height = 410;

        ViewParamBean vpb4 = b4.buildBlank();

        add(vpb1, vpb2, vpb3, vpb4);
    }
}
