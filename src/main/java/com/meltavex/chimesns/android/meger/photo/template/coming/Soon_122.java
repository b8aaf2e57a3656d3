/*
 * Splits the Soon_12 photo area into two 470-wide slots side by side, both with bold set.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon_122 extends Soon_12 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[2];

        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.width = 470;
        imgBuild1.bold = true;
        beans[0] = imgBuild1.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild2 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild2.sequence = IMG2;
        // RIGHT_OF IMG1 places the second slot after the first, spanning 470 + 470 = 940. bold is
        // set on each builder separately.
        ViewParamBean.ViewParamBeanBuild rightBuild = imgBuild2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        rightBuild.width = 470;
        rightBuild.bold = true;
        beans[1] = rightBuild.buildBlank();

        add(beans);
    }
}
