/*
 * Supplies two side-by-side image slots for the Soon10 layout, each 470 wide, 940 together.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 2图 coming soon
 */
public class Soon102 extends Soon10 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild b1 = new ViewParamBean.ViewParamBeanBuild();
        b1.sequence = IMG1;
        b1.width = 470;

        ViewParamBean vpb1 = b1.buildBlank();

        ViewParamBean.ViewParamBeanBuild b2 = new ViewParamBean.ViewParamBeanBuild();
        b2.sequence = IMG2;
        // RIGHT_OF IMG1 places this slot right after the first, so it starts at x 470. No height
        // is set on either slot.
        b2 = b2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        b2.width = 470;

        ViewParamBean vpb2 = b2.buildBlank();

        add(vpb1, vpb2);
    }
}
