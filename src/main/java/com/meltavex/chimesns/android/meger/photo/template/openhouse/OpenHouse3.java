/*
 * Base for open-house layouts with a framed text block in the lower left: create calls createImg
 * first so subclass images are added before the text, then adds the address line pinned to the
 * bottom, the frame above it and two text lines aligned inside the frame. Text comes from mTxtList
 * indexes 0 to 2, so at least three entries must be present before create runs.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/**
 * OPEN HOUSE
 * 文字下部分边框，框内文字介绍
 */
public abstract class OpenHouse3 extends Template {
    @Override
    public void create(Context context) {
        View vTxt = new View(context);
        vTxt.setBackgroundResource(R.drawable.bg_open_house3_txt);
        createImg(context);
        ViewParamBean.ViewParamBeanBuild temp = new ViewParamBean.ViewParamBeanBuild();
        temp.sequence = R.id.temp1;
        // The frame is placed above txt3, and txt1 and txt2 align to the frame's id, so these ids
        // tie the three items together.
        temp.putKeyValue(RelativeLayout.ABOVE,R.id.txt3);
        temp.left = 38;
        temp.bottom = 24;
        temp.width = 440;
        temp.height = 367;
        ViewParamBean.ViewParamBeanBuild txt1 = new ViewParamBean.ViewParamBeanBuild();
        txt1.sequence = R.id.txt1;
        txt1.top = 4;
        txt1.putKeyValue(RelativeLayout.ALIGN_TOP, R.id.temp1)
                .putKeyValue(RelativeLayout.ALIGN_LEFT, R.id.temp1);
        txt1.left = 24;
        txt1.width = 420;
        ViewParamBean.ViewParamBeanBuild txt2 = new ViewParamBean.ViewParamBeanBuild();
        txt2.sequence = R.id.txt2;
        txt2.putKeyValue(RelativeLayout.ALIGN_LEFT, R.id.temp1)
                .putKeyValue(RelativeLayout.ALIGN_BOTTOM, R.id.temp1);
        txt2.left = 24;
        txt2.bottom = 24;
        txt2.width = 420;
        ViewParamBean.ViewParamBeanBuild txt3 = new ViewParamBean.ViewParamBeanBuild();
        txt3.sequence = R.id.txt3;
        txt3.putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        txt3.left = 38;
        txt3.right = 38;
        txt3.bottom = 45;
        add(txt3.buildText(mTxtList.get(2),30,R.color.open_house3_txt3,3)
                ,temp.buildView(vTxt)
                , txt1.buildText(mTxtList.get(0), 78, R.color.black, 2, 0.1f)
                , txt2.buildText(mTxtList.get(1), 40, R.color.black, 3));
    }

    @Override
    public void initTxtListData() {
        mTxtList.add("OPEN HOUSE");
        // The line break splits this entry onto two lines of txt2.
        mTxtList.add("THU, APRIL 22, \n12:00 PM - 3:00 PM");
        mTxtList.add("100 Example Ave, Sampletown, CA 00000");
    }
}
