/*
 * Supplies three image slots for Agent6: IMG1 is 497 high at the default width, and two 286-high
 * slots both carry putKey(12).
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Agent63 extends Agent6 {

    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[3];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.height = 497;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKey(12);
        build2.width = 467;
        build2.height = 286;
        beans[1] = build2.buildBlank();
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG3;
        // Only this slot also carries putKey(11). Its width of 468 plus IMG2's 467 comes to 935.
        ViewParamBean.ViewParamBeanBuild build4 = build3.putKey(12).putKey(11);
        build4.width = 468;
        build4.height = 286;
        beans[2] = build4.buildBlank();
        add(beans);

    }
}
