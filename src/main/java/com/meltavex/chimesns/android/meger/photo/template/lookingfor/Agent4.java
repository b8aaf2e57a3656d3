/*
 * Lays out a poster in two stages: createImg lets a subclass add its image slots, then create adds
 * a translucent tint, a gold bar and two text blocks over them. create reads the two strings from
 * initTxtListData by index 0 and 1, so both must be present before create runs.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Agent4 extends Template {

    @Override
    public void initTxtListData() {
        mTxtList.add("LOOKING \nFOR AN AGENT");
        mTxtList.add("IN BALTIMORE, MARYLAND \nFOR A BUYER REFERRAL");
    }



    @Override
    public void create(Context context) {
        createImg(context);

        View tintView = new View(context);
        // Alpha byte 0x66 is 102 of 255, about 40 percent opacity. The tint bean is 726 by 594.
        tintView.setBackgroundColor(0x66070E1B);
        View barView = new View(context);
        barView.setBackgroundColor(0xFFFFBD4A);

        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild().putKey(13);
        build.width = 726;
        build.height = 594;
        beans[0] = build.buildView(tintView);
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.top = 144;
        // The bar spans x 107 to 130 and y 144 to 284. The headline starts 20 units to its right,
        // at x 150, and 19 units higher, at y 125.
        build1.left = 107;
        build1.width = 23;
        build1.height = 140;
        beans[1] = build1.buildView(barView);
        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = R.id.txt1;
        build2.top = 125;
        build2.left = 150;
        build2.width = 642;
        beans[2] = build2.buildText(mTxtList.get(0), 78.0f, R.color.white, 4);
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = R.id.txt2;
        ViewParamBean.ViewParamBeanBuild build4 = build3.putKey(14);
        // The sub-line sits at y 494 in 33-size text with 1.2 line spacing, narrower than the
        // headline at 542 wide.
        build4.top = 494;
        build4.left = 155;
        build4.width = 542;
        build4.lineSpacing = 1.2f;
        beans[3] = build4.buildText(mTxtList.get(1), 33.0f, R.color.white, 3);
        add(beans);

    }


}
