/*
 * Fills the Soon_11 band with a 2 by 2 grid of 470 by 374 slots numbered across rows: IMG1 and
 * IMG2 on top, IMG3 and IMG4 below. This is the transpose of the Soon94 order, so rules that name
 * IMG2 and IMG3 point to opposite cells in the two classes.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon_114 extends Soon_11 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[4];

        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.top = 20;
        imgBuild1.width = 470;
        imgBuild1.height = 374;
        beans[0] = imgBuild1.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild2 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild2.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild rightBuild = imgBuild2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        // Top 20 is repeated because RIGHT_OF alone gives no vertical position. The slots below
        // need no top, because BELOW sets it from IMG1 or IMG2.
        rightBuild.top = 20;
        rightBuild.width = 470;
        rightBuild.height = 374;
        beans[1] = rightBuild.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild3 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild3.sequence = IMG3;
        ViewParamBean.ViewParamBeanBuild belowBuild = imgBuild3.putKeyValue(RelativeLayout.BELOW, IMG1);
        belowBuild.width = 470;
        belowBuild.height = 374;
        beans[2] = belowBuild.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild4 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild4.sequence = IMG4;
        // RIGHT_OF IMG3 and BELOW IMG2 place the last cell at x 470 and y 20 + 374 = 394, so the
        // grid spans 940 by 748.
        ViewParamBean.ViewParamBeanBuild cornerBuild = imgBuild4.putKeyValue(RelativeLayout.RIGHT_OF, IMG3).putKeyValue(RelativeLayout.BELOW, IMG2);
        cornerBuild.width = 470;
        cornerBuild.height = 374;
        beans[3] = cornerBuild.buildBlank();

        add(beans);
    }
}
