/*
 * Arranges three image slots for Soon9: two 470 by 394 slots stacked in a left column and a third
 * slot to their right.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon93 extends Soon9 {

    @Override
    public void createImg(Context context){
        ViewParamBean[] beans = new ViewParamBean[3];

        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.width = 470;
        imgBuild1.height = 394;
        beans[0] = imgBuild1.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild2 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild2.sequence = IMG2;
        // BELOW IMG1 puts this slot under the first one, so the left column is 394 + 394 = 788
        // tall.
        ViewParamBean.ViewParamBeanBuild belowBuild = imgBuild2.putKeyValue(RelativeLayout.BELOW, IMG1);
        belowBuild.width = 470;
        belowBuild.height = 394;
        beans[1] = belowBuild.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild3 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild3.sequence = IMG3;
        ViewParamBean.ViewParamBeanBuild rightBuild = imgBuild3.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        // This slot gets no height, unlike the two left slots; only its width of 470 and its
        // RIGHT_OF rule are set.
        rightBuild.width = 470;
        beans[2] = rightBuild.buildBlank();

        add(beans);
    }
}
