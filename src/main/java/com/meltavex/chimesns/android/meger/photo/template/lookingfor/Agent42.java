/*
 * Supplies two image slots for Agent4, each 394 high, with width left to the builder's defaults.
 * The second slot refers to the first through putKeyValue(3, IMG1).
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Agent42 extends Agent4 {

    @Override
    public void createImg(Context context) {

        ViewParamBean[] beans = new ViewParamBean[2];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        // The two slot heights add to 788.
        build.height = 394;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKeyValue(3, IMG1);
        build2.height = 394;
        beans[1] = build2.buildBlank();
        add(beans);

    }
}
