/*
 * Supplies four 470 by 394 image slots for the Soon10 layout, arranged as a two by two grid
 * spanning 940 by 788. The grid is placed through RelativeLayout anchors between the slots rather
 * than through fixed offsets.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 4图 coming soon
 */
public class Soon104 extends Soon10 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.width = 470;
        b1.height = 394;

        ViewParamBean vpb1 = b1.buildBlank();

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = IMG2;
        b2 = b2.putKeyValue(RelativeLayout.BELOW, IMG1);
        b2.width = 470;
        b2.height = 394;

        ViewParamBean vpb2 = b2.buildBlank();

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        b3.sequence = IMG3;
        // IMG3 sits right of IMG1 with no vertical rule, so it stays in the top row.
        b3 = b3.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        b3.width = 470;
        b3.height = 394;

        ViewParamBean vpb3 = b3.buildBlank();

        ViewParamBean.ViewParamBeanBuild b4 = new ViewParamBean.ViewParamBeanBuild();
        b4.sequence = IMG4;
        // IMG4 needs both anchors: RIGHT_OF IMG2 sets its column at x 470, and BELOW IMG3 sets its
        // row at y 394.
        b4 = b4.putKeyValue(RelativeLayout.RIGHT_OF, IMG2);
        b4 = b4.putKeyValue(RelativeLayout.BELOW, IMG3);
        b4.width = 470;
        b4.height = 394;

        ViewParamBean vpb4 = b4.buildBlank();

        add(vpb1, vpb2, vpb3, vpb4);
    }
}
