/*
 * Base for open-house layouts with the text in a left column: create adds a colored background
 * band, a drawable box behind the date line and three text items, then calls createImg so each
 * subclass adds its images on the right. The text values are passed as literals to buildText,
 * while initTxtListData fills mTxtList with three strings of its own.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/**
 * OPEN HOUSE
 * 左边文字内容
 */
public abstract class OpenHouse2 extends Template {

    @Override
    public void create(Context context) {
        View vBg = new View(context);
        vBg.setBackgroundResource(R.color.open_house2_bg);
        View vTxt = new View(context);
        vTxt.setBackgroundResource(R.drawable.bg_open_house2_txt_big);
        ViewParamBean.ViewParamBeanBuild vBg_init = new ViewParamBean.ViewParamBeanBuild();
        vBg_init.width = 452;
        ViewParamBean.ViewParamBeanBuild vTxt_init = new ViewParamBean.ViewParamBeanBuild();
        // The box spans 525 to 625 vertically and 54 to 432 horizontally, inside the 452 wide
        // band.
        vTxt_init.top = 525;
        vTxt_init.left = 54;
        vTxt_init.right = 508;
        vTxt_init.width = 378;
        vTxt_init.height = 100;
        ViewParamBean.ViewParamBeanBuild txt1 = new ViewParamBean.ViewParamBeanBuild();
        txt1.sequence = R.id.txt1;
        txt1.top = 30;
        txt1.left = 30;
        txt1.right = 508;
        ViewParamBean.ViewParamBeanBuild txt2 = new ViewParamBean.ViewParamBeanBuild();
        txt2.sequence = R.id.txt2;
        // Sits 14 below the box top and runs 71 to 416, so the date line stays inside the 54 to
        // 432 box.
        txt2.top = 539;
        txt2.left = 71;
        txt2.width = 345;
        ViewParamBean.ViewParamBeanBuild txt3 = new ViewParamBean.ViewParamBeanBuild();
        txt3.sequence = R.id.txt3;
        txt3.top = 670;
        txt3.left = 54;
        txt3.right = 508;
        txt3.gravity = Gravity.LEFT;
        add(vBg_init.buildView(vBg)
                , vTxt_init.buildView(vTxt)
                , txt1.buildText("OPEN HOUSE", 82, R.color.white, 2, 0.1f)
                , txt2.buildText("THU, APRIL 22, 12:00 PM - 3:00 PM", 30)
                , txt3.buildText("100 Example Ave, Sampletown, CA 00000", 30));
        // Runs last, so image params are added after the background and the text.
        createImg(context);
    }

    @Override
    public void initTxtListData() {
        mTxtList.add("OPEN HOUSE");
        mTxtList.add("THU, APRIL 22, 12:00 PM - 3:00 PM");
        mTxtList.add("100 Example Ave, Sampletown, CA 00000");
    }
}
