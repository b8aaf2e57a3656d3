/*
 * Splits the Soon_11 band into two 470 by 748 image slots side by side.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon_112 extends Soon_11 {
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[2];

        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.top = 20;
        imgBuild1.width = 470;
        imgBuild1.height = 748;
        beans[0] = imgBuild1.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild2 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild2.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild rightBuild = imgBuild2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        // RIGHT_OF sets only the horizontal position, so top 20 is repeated to align this slot
        // with the first one under the top bar.
        rightBuild.top = 20;
        rightBuild.width = 470;
        rightBuild.height = 748;
        beans[1] = rightBuild.buildBlank();

        add(beans);
    }
}
