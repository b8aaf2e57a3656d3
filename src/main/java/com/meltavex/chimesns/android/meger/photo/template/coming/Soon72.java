/*
 * Supplies Soon7 with two image slots stacked vertically, each 394 high, for 788 in total. Neither
 * slot sets a width.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon72 extends Soon7 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[2];
        ViewParamBeanBuild img1 = new ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.height = 394;
        beans[0] = img1.buildBlank();
        ViewParamBeanBuild img2 = new ViewParamBeanBuild();
        img2.sequence = IMG2;
        // BELOW uses IMG1 as its anchor, so img1 must keep the IMG1 sequence for img2 to sit under
        // it.
        ViewParamBeanBuild img2Placed = img2.putKeyValue(RelativeLayout.BELOW, IMG1);
        img2Placed.height = 394;
        beans[1] = img2Placed.buildBlank();
        add(beans);
    }
}
