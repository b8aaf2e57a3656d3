/*
 * Lays out a poster in two stages: createImg adds the subclass's image slots, then create adds a
 * 495 by 391 panel drawn from a drawable resource and two white text blocks. Both texts come from
 * mTxtList positions 0 and 1, so initTxtListData must have added them before create.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Agent6 extends Template {

    @Override
    public void initTxtListData() {
        mTxtList.add("LOOKING \nFOR AN AGENT");
        mTxtList.add("IN BALTIMORE, MARYLAND \nFOR A BUYER REFERRAL");
    }

    @Override
    public void create(Context context) {
        createImg(context);

        View view = new View(context);
        view.setBackgroundResource(R.drawable.agent6_bg);
        ViewParamBean[] beans = new ViewParamBean[3];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild().putKey(13);
        build.width = 495;
        build.height = 391;
        beans[0] = build.buildView(view);
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = R.id.txt1;
        // Both text blocks start at x 253. The headline sits at y 338 in size 51 and 435 wide.
        build1.top = 338;
        build1.left = 253;
        build1.width = 435;
        beans[1] = build1.buildText(mTxtList.get(0), 51.0f, R.color.white, 4);
        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = R.id.txt2;
        build2.top = 509;
        // The sub-line sits at y 509 in size 18 with 1.2 line spacing, and is narrower at 314.
        build2.left = 253;
        build2.width = 314;
        build2.lineSpacing = 1.2f;
        beans[2] = build2.buildText(mTxtList.get(1), 18.0f, R.color.white, 2);
        add(beans);

    }


}
