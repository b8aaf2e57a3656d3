/*
 * Fills the Soon9 photo area with a 2 by 2 grid of 470 by 394 slots, numbered down the columns:
 * IMG1 top-left, IMG2 below it, IMG3 to the right of IMG1, and IMG4 in the last cell. Each later
 * slot is positioned by rules that name earlier slots' sequences, so the four beans go to add
 * together in one array.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon94 extends Soon9 {

    @Override
    public void createImg(Context context){
        ViewParamBean[] beans = new ViewParamBean[4];

        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.width = 470;
        imgBuild1.height = 394;
        beans[0] = imgBuild1.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild2 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild2.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild belowBuild = imgBuild2.putKeyValue(RelativeLayout.BELOW, IMG1);
        belowBuild.width = 470;
        belowBuild.height = 394;
        beans[1] = belowBuild.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild3 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild3.sequence = IMG3;
        ViewParamBean.ViewParamBeanBuild rightBuild = imgBuild3.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        rightBuild.width = 470;
        rightBuild.height = 394;
        beans[2] = rightBuild.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild4 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild4.sequence = IMG4;
        // Two rules pin the last cell: RIGHT_OF IMG2 gives its x and BELOW IMG3 gives its y. It
        // lands at 470, 394, and the grid totals 940 by 788.
        ViewParamBean.ViewParamBeanBuild cornerBuild = imgBuild4.putKeyValue(RelativeLayout.RIGHT_OF, IMG2).putKeyValue(RelativeLayout.BELOW, IMG3);
        cornerBuild.width = 470;
        cornerBuild.height = 394;
        beans[3] = cornerBuild.buildBlank();

        add(beans);
    }
}
