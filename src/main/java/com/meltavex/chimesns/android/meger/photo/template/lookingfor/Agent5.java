/*
 * Lays out a poster in two stages: createImg lets a subclass add its image slots, then create
 * overlays a translucent tint, two thin white rules and two text blocks. The headline and sub-line
 * are read from mTxtList by index 0 and 1, so initTxtListData must fill both before create runs.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Agent5 extends Template {

    @Override
    public void initTxtListData() {
        mTxtList.add("LOOKING FOR AN AGENT");
        mTxtList.add("IN BALTIMORE, MARYLAND \nFOR A BUYER REFERRAL");
    }

    @Override
    public void create(Context context) {
        createImg(context);

        View tintView = new View(context);
        // Alpha 0x91 is 145 of 255, about 57 percent opacity. The tint bean sets no size, so its
        // size comes from the builder's defaults.
        tintView.setBackgroundColor(0x91132446);
        View topRuleView = new View(context);
        topRuleView.setBackgroundColor(0xFFFFFFFF);
        View bottomRuleView = new View(context);
        bottomRuleView.setBackgroundColor(0xFFFFFFFF);

        ViewParamBean[] beans = new ViewParamBean[5];
        beans[0] = new ViewParamBean.ViewParamBeanBuild().buildView(tintView);
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        // Both rules run from x 95 to 850 and are 4 units thick, one at y 197 and one at y 587.
        // The two texts start at y 266 and 438, between the rules.
        build.top = 197;
        build.left = 95;
        build.width = 755;
        build.height = 4;
        beans[1] = build.buildView(topRuleView);
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.top = 587;
        build1.left = 95;
        build1.width = 755;
        build1.height = 4;
        beans[2] = build1.buildView(bottomRuleView);
        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = R.id.txt1;
        build2.top = 266;
        build2.left = 95;
        build2.width = 760;
        // The headline shares the rules' left edge of 95 and uses size 90. The sub-line below is
        // size 33 with 1.2 line spacing.
        beans[3] = build2.buildText(mTxtList.get(0), 90.0f, R.color.white, 10);
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = R.id.txt2;
        build3.top = 438;
        build3.left = 95;
        build3.width = 499;
        build3.lineSpacing = 1.2f;
        beans[4] = build3.buildText(mTxtList.get(1), 33.0f, R.color.white, 3);
        add(beans);

    }


}
