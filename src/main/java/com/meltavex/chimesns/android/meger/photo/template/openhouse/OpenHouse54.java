/*
 * Adds four photo slots, each 231 by 384 at top 255, as a chain. IMG1 has no key. IMG2 refers to
 * IMG1 and IMG3 refers to IMG2, both under key 1 with left 5. IMG4 goes through putKey(11). Each
 * referring bean is built after the bean it names.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 四张照片和文字分开展示
 */
public class OpenHouse54 extends OpenHouse5{
    @Override
    public void createImg(Context context) {
        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = IMG1;
        build.top = 255;
        build.width = 231;
        build.height = 384;
        beans[0] = build.buildBlank();
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = IMG2;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKeyValue(1, IMG1);
        build2.top = 255;
        build2.left = 5;
        build2.width = 231;
        build2.height = 384;
        beans[1] = build2.buildBlank();
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = IMG3;
        // Four widths of 231 make 924. The two left offsets of 5 bring the total to 934, the same
        // total as the two 467-wide slots in OpenHouse52.
        ViewParamBean.ViewParamBeanBuild build4 = build3.putKeyValue(1, IMG2);
        build4.top = 255;
        build4.left = 5;
        build4.width = 231;
        build4.height = 384;
        beans[2] = build4.buildBlank();
        ViewParamBean.ViewParamBeanBuild build5 = new ViewParamBean.ViewParamBeanBuild();
        build5.sequence = IMG4;
        ViewParamBean.ViewParamBeanBuild build6 = build5.putKey(11);
        build6.top = 255;
        build6.width = 231;
        build6.height = 384;
        beans[3] = build6.buildBlank();
        add(beans);
    }
}
