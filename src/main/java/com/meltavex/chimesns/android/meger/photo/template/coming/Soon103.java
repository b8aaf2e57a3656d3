/*
 * Supplies three image slots for the Soon10 layout: two 470 by 394 tiles stacked in the left
 * column and one slot to their right.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 3图 coming soon
 */
public class Soon103 extends Soon10 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.width = 470;
        b1.height = 394;

        ViewParamBean vpb1 = b1.buildBlank();

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = IMG2;
        // BELOW IMG1 puts this tile at y 394, so the left column spans 788 (394 + 394).
        b2 = b2.putKeyValue(RelativeLayout.BELOW, IMG1);
        b2.width = 470;
        b2.height = 394;

        ViewParamBean vpb2 = b2.buildBlank();

        ViewParamBean.ViewParamBeanBuild b3 = new ViewParamBean.ViewParamBeanBuild();
        b3.sequence = IMG3;
        // Only the width is set, so this slot's height is left to the builder defaults.
        b3 = b3.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        b3.width = 470;

        ViewParamBean vpb3 = b3.buildBlank();

        add(vpb1, vpb2, vpb3);
    }
}
