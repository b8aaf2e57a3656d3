/*
 * Supplies two vertically stacked image slots for the Soon2 layout, with their widths left to the
 * builder defaults.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 2图 coming soon
 */
public class Soon22 extends Soon2 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.height = 396;

        ViewParamBean vpb1 = b1.buildBlank();

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        // This slot starts at y 394 and runs to 804 (394 + 410), below IMG1, which is 396 high.
        b2.top = 394;
        b2.sequence = IMG2;
        b2.height = 410;

        ViewParamBean vpb2 = b2.buildBlank();

        add(vpb1, vpb2);
    }
}
