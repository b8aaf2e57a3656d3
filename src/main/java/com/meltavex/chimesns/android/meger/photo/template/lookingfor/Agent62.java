/*
 * Supplies two image slots for Agent6: IMG1 at 497 high, and IMG2, marked with putKey(12), at 286
 * high. Both widths come from the builder's defaults.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Agent62 extends Agent6 {

    @Override
    public void createImg(Context context) {

        ViewParamBean[] beans = new ViewParamBean[2];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.height = 497;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKey(12);
        // The two slot heights add to 783.
        build2.height = 286;
        beans[1] = build2.buildBlank();
        add(beans);

    }
}
