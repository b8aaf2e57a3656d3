/*
 * Supplies three 394-high image slots for Agent5. IMG1 keeps the default width, while IMG2 and
 * IMG3 have widths of 546 and 395, which add to 941.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Agent53 extends Agent5 {

    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[3];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.height = 394;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKeyValue(3, IMG1);
        build2.width = 546;
        build2.height = 394;
        beans[1] = build2.buildBlank();
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG3;
        // The chained calls record two relations on this builder: key 3 to IMG1, matching IMG2,
        // and key 1 to IMG2.
        ViewParamBean.ViewParamBeanBuild build4 = build3.putKeyValue(3, IMG1).putKeyValue(1, IMG2);
        build4.width = 395;
        build4.height = 394;
        beans[2] = build4.buildBlank();
        add(beans);

    }
}
