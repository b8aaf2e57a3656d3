/*
 * Builds the shared backdrop and text for the irregular-canvas templates: a drawable background,
 * seven text blocks and a thin colored bar, then calls the subclass's createImg to add the photo
 * slots. create reads mTxtList entries 0 through 6 by position, so initTxtListData must have added
 * all seven before create runs. Subclasses supply only createImg; the rest of the layout is fixed
 * here.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/**
 * 不规则画布展示区域的父类
 */
public abstract class OpenHouse4 extends Template {

    /**
     * Beans go to add in array order, background first. createImg runs only after these nine are
     * added, so photo slots come after them.
     */
    @Override
    public void create(Context context) {
        View temp1 = new View(context);
        temp1.setBackgroundResource(R.drawable.open_house4_bg);
        View temp2 = new View(context);
        temp2.setBackgroundResource(R.color.open_house4_txt1);
        ViewParamBean[] beans = new ViewParamBean[9];
        ViewParamBean.ViewParamBeanBuild build = new ViewParamBean.ViewParamBeanBuild();
        build.height = 608;
        // The background bean sets only a height of 608 and leaves every other field at the
        // builder's default.
        beans[0] = build.buildView(temp1);
        ViewParamBean.ViewParamBeanBuild build1 = new ViewParamBean.ViewParamBeanBuild();
        build1.sequence = R.id.txt1;
        build1.top = 77;
        build1.left = 30;
        build1.width = 269;
        build1.lineSpacing = 0.8F;
        // Title (entry 0) uses the largest size here, 120, in a column 269 wide, with line spacing
        // 0.8.
        beans[1] = build1.buildText(mTxtList.get(0), 120.0F, R.color.open_house4_txt1, 12);
        ViewParamBean.ViewParamBeanBuild build2 = new ViewParamBean.ViewParamBeanBuild();
        build2.sequence = R.id.txt2;
        build2.top = 31;
        build2.left = 30;
        build2.width = 430;
        // Entry 1 sits at top 31, above the title at top 77, even though it comes later in the
        // array.
        beans[2] = build2.buildText(mTxtList.get(1), 40.0F, R.color.white, 12);
        ViewParamBean.ViewParamBeanBuild build3 = new ViewParamBean.ViewParamBeanBuild();
        build3.sequence = R.id.txt3;
        build3.top = 320;
        build3.left = 30;
        build3.width = 330;
        build3.lineSpacing = 0.9F;
        beans[3] = build3.buildText(mTxtList.get(2), 50.0F, R.color.white, 12);
        ViewParamBean.ViewParamBeanBuild build4 = new ViewParamBean.ViewParamBeanBuild();
        build4.top = 442;
        build4.left = 30;
        build4.width = 250;
        build4.height = 5;
        // This bar is 250 by 5 in the txt1 color, at top 442, between the address text at 320 and
        // the price at 515.
        beans[4] = build4.buildView(temp2);
        ViewParamBean.ViewParamBeanBuild build5 = new ViewParamBean.ViewParamBeanBuild();
        build5.sequence = R.id.txt4;
        build5.top = 515;
        build5.left = 30;
        build5.width = 350;
        beans[5] = build5.buildText(mTxtList.get(3), 62.0F, R.color.white, 0);
        ViewParamBean.ViewParamBeanBuild build6 = new ViewParamBean.ViewParamBeanBuild();
        build6.sequence = R.id.txt5;
        // Entries 4 to 6 are stacked 40 apart at tops 638, 678 and 718, and set both left and
        // right to 30 instead of a width.
        build6.top = 638;
        build6.left = 30;
        build6.right = 30;
        beans[6] = build6.buildText(mTxtList.get(4), 33.0F, R.color.open_house4_txt2, 0);
        ViewParamBean.ViewParamBeanBuild build7 = new ViewParamBean.ViewParamBeanBuild();
        build7.sequence = R.id.txt6;
        build7.top = 678;
        build7.left = 30;
        build7.right = 30;
        beans[7] = build7.buildText(mTxtList.get(5), 33.0F, R.color.open_house4_txt2, 0);
        ViewParamBean.ViewParamBeanBuild build8 = new ViewParamBean.ViewParamBeanBuild();
        build8.sequence = R.id.txt7;
        build8.top = 718;
        build8.left = 30;
        build8.right = 30;
        beans[8] = build8.buildText(mTxtList.get(6), 33.0F, R.color.open_house4_txt2, 0);
        add(beans);
        // Called last, so the subclass's photo beans follow all the shared ones.
        createImg(context);
    }

    /**
     * 初始化要展示的文字
     */
    @Override
    public void initTxtListData() {
        // The order here must match the get indices in create: 0 title, 1 date, 2 address, 3
        // price, 4 details, 5 and 6 contact lines. Reordering changes which block shows which
        // text.
        mTxtList.add("OPEN HOUSE");
        mTxtList.add("Thu, April 22, 12:00 PM - 3:00 PM");
        mTxtList.add("123 Sample Ave, Springfield, CA 9999");
        mTxtList.add("$ 305,000");
        mTxtList.add("3 Beds | 2 Baths | 1,059 Sqft");
        mTxtList.add("Alex Sample@realty.example");
        mTxtList.add("000-555-0100");
    }
}
