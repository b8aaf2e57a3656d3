/*
 * Builds the shared layer for this template family: a background-colored view, a white 820 by 334
 * panel, three text blocks and a 42 by 42 drawable. It then calls createImg for the photos. Text
 * entries 0 to 2 are read by position from mTxtList, as filled by initTxtListData.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/**
 * OpenHouse6的父类
 */
public abstract class OpenHouse6 extends Template {

    @Override
    public void create(Context context) {
        View temp1 = new View(context);
        temp1.setBackgroundResource(R.color.open_house6_bg);
        View temp2 = new View(context);
        temp2.setBackgroundResource(R.color.white);
        View temp3 = new View(context);
        temp3.setBackgroundResource(R.drawable.open_house6_add);
        ViewParamBean[] beans = new ViewParamBean[6];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.sequence = R.id.temp1;
        // This bean sets only sequence, with no size or offsets, so it rests wholly on the
        // builder's defaults.
        beans[0] = build.buildView(temp1);
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = R.id.temp2;
        // The white panel is placed after putKey(12) at bottom 60 and left 60. The texts start at
        // left 80, 20 inside the panel's edge.
        ViewParamBean.ViewParamBeanBuild build2 = build1.putKey(12);
        build2.left = 60;
        build2.bottom = 60;
        build2.width = 820;
        build2.height = 334;
        beans[1] = build2.buildView(temp2);
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = R.id.txt1;
        build3.top = 414;
        build3.left = 80;
        build3.width = 467;
        // Title (entry 0) is size 85 in a 467-wide box at top 414, with the same extra 0.1F
        // argument that OpenHouse5's title uses.
        beans[2] = build3.buildText(mTxtList.get(0), 85.0F, R.color.open_house6_txt1, 2, 0.1F);
        ViewParamBean.ViewParamBeanBuild build4 = new ViewParamBean.ViewParamBeanBuild();
        build4.sequence = R.id.txt2;
        build4.top = 623;
        build4.left = 80;
        build4.right = 80;
        beans[3] = build4.buildText(mTxtList.get(1), 40.0F, R.color.open_house6_txt2, 3);
        ViewParamBean.ViewParamBeanBuild build5 = new ViewParamBean.ViewParamBeanBuild();
        build5.sequence = R.id.txt3;
        // txt3 is measured from the bottom at 80, 20 more than the panel's bottom of 60.
        ViewParamBean.ViewParamBeanBuild build6 = build5.putKey(12);
        build6.bottom = 80;
        build6.left = 80;
        build6.right = 80;
        beans[4] = build6.buildText(mTxtList.get(2), 30.0F, R.color.open_house6_txt2, 3);
        ViewParamBean.ViewParamBeanBuild build7 = new ViewParamBean.ViewParamBeanBuild();
        build7.sequence = R.id.temp3;
        // The drawable goes through putKey(11) with right 93 at top 441, a top 27 below the
        // title's 414.
        ViewParamBean.ViewParamBeanBuild build8 = build7.putKey(11);
        build8.right = 93;
        build8.top = 441;
        build8.width = 42;
        build8.height = 42;
        beans[5] = build8.buildView(temp3);
        add(beans);
        // Called last, so the photo beans follow the six shared ones.
        createImg(context);
    }

    /**
     * 初始化要展示的文字
     */
    @Override
    public void initTxtListData() {
        // The order must match create: 0 title, 1 date line, 2 address. This is a different order
        // from OpenHouse5, where entry 1 is the address.
        mTxtList.add("OPEN HOUSE");
        mTxtList.add("THU, APRIL 22, 12:00 PM - 3:00 PM");
        mTxtList.add("123 Sample Ave, Springfield, CA 99999");
    }
}
