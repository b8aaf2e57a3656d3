/*
 * Lays out a poster in two stages: createImg adds the subclass's image slots, then create adds a
 * full-size tint, a near-opaque white band and two colored text blocks placed on layer 17. The
 * texts are read from mTxtList by index 0 and 1, so initTxtListData must fill both first.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Agent7 extends Template {
    @Override
    public void initTxtListData() {
        mTxtList.add("LOOKING FOR AN AGENT");
        mTxtList.add("In Baltimore, Maryland for a buyer referral");
    }

    @Override
    public void create(Context context) {
        createImg(context);

        View tintView = new View(context);
        // The tint's alpha of 0x4C is 76 of 255, about 30 percent. The band's 0xE5 is 229 of 255,
        // about 90 percent white.
        tintView.setBackgroundColor(0x4C314262);
        View bandView = new View(context);
        bandView.setBackgroundColor(0xE5FFFFFF);

        ViewParamBean[] beans = new ViewParamBean[4];
        beans[0] = new ViewParamBean.ViewParamBeanBuild().buildView(tintView);
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.top = 197;
        // The band covers y 197 to 395, and both texts start inside it, at 216 and 350. No width
        // is set, so the band takes the builder's default width.
        build.height = 198;
        beans[1] = build.buildView(bandView);
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = R.id.txt1;
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKey(14);
        build2.top = 216;
        build2.width = 560;
        build2.layerIndex = 17;
        beans[2] = build2.buildText(mTxtList.get(0), 56.0f, R.color.agent7_txt1, 3);
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = R.id.txt2;
        ViewParamBean.ViewParamBeanBuild build4 = build3.putKey(14);
        build4.top = 350;
        build4.width = 500;
        build4.layerIndex = 17;
        beans[3] = build4.buildText(mTxtList.get(1), 20.0f, R.color.agent7_txt2, 3);
        add(beans);

    }
}
