/*
 * Lays out three Soon_11 image slots: two 470 by 374 slots stacked on the left and one full-height
 * 470 by 748 slot on the right.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon_113 extends Soon_11 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[3];

        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.top = 20;
        imgBuild1.width = 470;
        imgBuild1.height = 374;
        beans[0] = imgBuild1.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild2 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild2.sequence = IMG2;
        // BELOW IMG1 starts this slot at 20 + 374 = 394, so the left column ends at 768, the same
        // bottom as the 748 band.
        ViewParamBean.ViewParamBeanBuild belowBuild = imgBuild2.putKeyValue(RelativeLayout.BELOW, IMG1);
        belowBuild.width = 470;
        belowBuild.height = 374;
        beans[1] = belowBuild.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild3 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild3.sequence = IMG3;
        ViewParamBean.ViewParamBeanBuild rightBuild = imgBuild3.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        // Top 20 and height 748 make the right slot span the same 20 to 768 range as the whole
        // left column.
        rightBuild.top = 20;
        rightBuild.width = 470;
        rightBuild.height = 748;
        beans[2] = rightBuild.buildBlank();

        add(beans);
    }
}
