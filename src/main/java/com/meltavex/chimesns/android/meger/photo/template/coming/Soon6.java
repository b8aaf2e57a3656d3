/*
 * Builds a framed "coming soon" poster. create first calls the subclass's createImg to add the
 * image slots. It then adds nine overlay beans in one add call: a full-cover translucent view, a
 * white outline made of four 7-thick bars, a white band across the top bar, and three horizontally
 * centred text blocks read from mTxtList by index. initTxtListData supplies those three strings in
 * the order create reads them.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Soon6 extends Template {

    @Override
    public void create(Context context) {
        // Runs before any overlay bean is built, so the subclass's image beans reach add ahead of
        // the overlay.
        createImg(context);
        View hole = new View(context);
        hole.setBackgroundColor(0x8F070E1B);//深色透明
        View line1 = new View(context);
        line1.setBackgroundColor(0xFFFFFFFF);
        View line2 = new View(context);
        line2.setBackgroundColor(0xFFFFFFFF);
        View line3 = new View(context);
        line3.setBackgroundColor(0xFFFFFFFF);
        View line4 = new View(context);
        line4.setBackgroundColor(0xFFFFFFFF);
        View rect = new View(context);
        rect.setBackgroundColor(0xFFFFFFFF);

        ViewParamBean[] beans = new ViewParamBean[9];
        beans[0] = new ViewParamBeanBuild().buildView(hole);
        ViewParamBeanBuild line1Build = new ViewParamBeanBuild();
        // The outline's top-left corner is at (108, 97). The top bar runs from x 108 to 834, and
        // the left bar (line3) runs from y 97 to 691.
        line1Build.top = 97;
        line1Build.left = 108;
        line1Build.width = 726;
        line1Build.height = 7;
        beans[1] = line1Build.buildView(line1);
        // The bottom bar is placed from the parent's bottom edge with the same 97 margin the top
        // bar has from the top. line4 does the same from the right with ALIGN_PARENT_RIGHT and a
        // right margin of 106.
        ViewParamBeanBuild line2Build = new ViewParamBeanBuild().putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line2Build.bottom = 97;
        line2Build.left = 108;
        line2Build.width = 726;
        line2Build.height = 7;
        beans[2] = line2Build.buildView(line2);
        ViewParamBeanBuild line3Build = new ViewParamBeanBuild();
        line3Build.top = 97;
        line3Build.left = 108;
        line3Build.width = 7;
        line3Build.height = 594;
        beans[3] = line3Build.buildView(line3);
        ViewParamBeanBuild line4Build = new ViewParamBeanBuild().putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        line4Build.top = 97;
        line4Build.right = 106;
        line4Build.width = 7;
        line4Build.height = 594;
        beans[4] = line4Build.buildView(line4);
        // This white band spans x 154 to 786 and y 97 to 192, over the top bar. txt2, at top 131,
        // falls inside it and is coloured soon6_txt2 rather than white.
        ViewParamBeanBuild rectBuild = new ViewParamBeanBuild();
        rectBuild.width = 632;
        rectBuild.height = 95;
        rectBuild.top = 97;
        rectBuild.left = 154;
        beans[5] = rectBuild.buildView(rect);
        ViewParamBeanBuild txt1Build = new ViewParamBeanBuild();
        txt1Build.sequence = R.id.txt1;
        txt1Build.top = 248;
        // top is set on txt1Build before putKey. width, layerIndex and lineSpacing go on the
        // builder that putKey returns, and that returned builder is the one built.
        ViewParamBeanBuild txt1Centered = txt1Build.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt1Centered.width = 630;
        txt1Centered.layerIndex = Gravity.CENTER;
        txt1Centered.lineSpacing = 0.85F;
        // get(0) through get(2) throw IndexOutOfBoundsException if mTxtList holds fewer than three
        // entries when create runs.
        beans[6] = txt1Centered.buildText(mTxtList.get(0), 138, R.color.white, 4);
        ViewParamBeanBuild txt2Build = new ViewParamBeanBuild();
        txt2Build.sequence = R.id.txt2;
        ViewParamBeanBuild txt2Centered = txt2Build.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt2Centered.top = 131;
        txt2Centered.width = 600;
        txt2Centered.layerIndex = Gravity.CENTER;
        beans[7] = txt2Centered.buildText(mTxtList.get(1), 26, R.color.soon6_txt2, 2);
        ViewParamBeanBuild txt3Build = new ViewParamBeanBuild();
        txt3Build.sequence = R.id.txt3;
        ViewParamBeanBuild txt3Centered = txt3Build.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt3Centered.top = 564;
        txt3Centered.width = 670;
        txt3Centered.layerIndex = Gravity.CENTER;
        beans[8] = txt3Centered.buildText(mTxtList.get(2), 28, R.color.white, 3);
        add(beans);
    }

    @Override
    public void initTxtListData() {
        // The order is fixed by create: index 0 is the headline, 1 is the line in the white band,
        // and 2 is the line at top 564.
        mTxtList.add("COMING SOON");
        mTxtList.add("123 Sample Street, Exampleville, ST 00000");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
    }
}
