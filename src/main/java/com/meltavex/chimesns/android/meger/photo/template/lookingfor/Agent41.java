/*
 * Supplies a single image slot for Agent4 with no size set, so its dimensions come from the
 * builder's defaults.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Agent41 extends Agent4 {

    @Override
    public void createImg(Context context) {

        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        beans[0] = build.buildBlank();
        add(beans);

    }
}
