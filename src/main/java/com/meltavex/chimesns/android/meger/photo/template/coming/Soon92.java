/*
 * Splits the Soon9 photo area into two 470-wide image slots set side by side.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon92 extends Soon9 {

    @Override
    public void createImg(Context context){
        ViewParamBean[] beans = new ViewParamBean[2];

        ViewParamBean.ViewParamBeanBuild imgBuild1 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild1.sequence = IMG1;
        imgBuild1.width = 470;
        beans[0] = imgBuild1.buildBlank();

        ViewParamBean.ViewParamBeanBuild imgBuild2 = new ViewParamBean.ViewParamBeanBuild();
        imgBuild2.sequence = IMG2;
        // RIGHT_OF IMG1 places this slot after the first one horizontally, so the two span 470 +
        // 470 = 940. The width is set on the builder that putKeyValue returns.
        ViewParamBean.ViewParamBeanBuild rightBuild = imgBuild2.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        rightBuild.width = 470;
        beans[1] = rightBuild.buildBlank();

        add(beans);
    }
}
