/*
 * Supplies four image slots for Agent6, two 497 high and two 286 high, with widths of 467 and 468
 * within each height pair.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Agent64 extends Agent6 {

    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.width = 467;
        build.height = 497;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        // putKey(11) marks the 468-wide slots, IMG2 and IMG4. putKey(12) marks the 286-high slots,
        // IMG3 and IMG4, so IMG4 carries both.
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKey(11);
        // The widths 467 and 468 give 935 per height pair, and the heights 497 and 286 give 783.
        build2.width = 468;
        build2.height = 497;
        beans[1] = build2.buildBlank();
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG3;
        ViewParamBean.ViewParamBeanBuild build4 = build3.putKey(12);
        build4.width = 467;
        build4.height = 286;
        beans[2] = build4.buildBlank();
        ViewParamBean.ViewParamBeanBuild build5 = new ViewParamBean.ViewParamBeanBuild();
        build5.sequence = IMG4;
        ViewParamBean.ViewParamBeanBuild build6 = build5.putKey(12).putKey(11);
        build6.width = 468;
        build6.height = 286;
        beans[3] = build6.buildBlank();
        add(beans);

    }
}
