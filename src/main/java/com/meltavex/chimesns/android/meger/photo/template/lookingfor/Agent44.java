/*
 * Supplies four image slots for Agent4 sized 394x394, 546x394, 546x395 and 395x394. Each later
 * slot is linked to earlier sequence ids through putKeyValue.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Agent44 extends Agent4 {

    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.width = 394;
        build.height = 394;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        // IMG2 refers to IMG1 with key 1 and IMG3 refers to IMG1 with key 3. IMG4 combines both,
        // pointing key 3 at IMG1 and key 1 at IMG3.
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKeyValue(1, IMG1);
        build2.width = 546;
        build2.height = 394;
        beans[1] = build2.buildBlank();
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG3;
        ViewParamBean.ViewParamBeanBuild build4 = build3.putKeyValue(3, IMG1);
        build4.width = 546;
        // With this 395, the heights of IMG1 and IMG3 add to 789, while the widths of IMG3 and
        // IMG4 add to 941.
        build4.height = 395;
        beans[2] = build4.buildBlank();
        ViewParamBean.ViewParamBeanBuild build5 = new ViewParamBean.ViewParamBeanBuild();
        build5.sequence = IMG4;
        ViewParamBean.ViewParamBeanBuild build6 = build5.putKeyValue(3, IMG1).putKeyValue(1, IMG3);
        build6.width = 395;
        build6.height = 394;
        beans[3] = build6.buildBlank();
        add(beans);

    }
}
