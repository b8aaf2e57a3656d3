/*
 * Supplies one 884 by 466 image slot at offset 28, 28 for the Soon1 layout, ending at y 494, above
 * the headline at 531.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 1图, coming soon
 */
public class Soon11 extends Soon1 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.top = 28;
        b1.left = 28;
        b1.width = 884;
        b1.height = 466;

        ViewParamBean vpb1 = b1.buildBlank();

        add(vpb1);
    }
}
