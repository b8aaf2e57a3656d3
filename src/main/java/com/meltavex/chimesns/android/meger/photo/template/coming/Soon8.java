/*
 * Builds a card-style "coming soon" layout. The subclass's createImg adds rounded image slots
 * first. create then adds two large centred headline lines, a thin 5-high bar, two centred detail
 * lines, and a 53 by 53 icon view. Unlike Soon6 and Soon7, mTxtList holds four strings here, and
 * the price line comes before the address.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Soon8 extends Template {

    @Override
    public void create(Context context) {
        createImg(context);
        View innerView=new View(context);
        innerView.setBackgroundColor(0xFF2B375E);
        View conterView=new View(context);
        conterView.setBackgroundResource(R.drawable.soon8_ic);
        ViewParamBean[] beans = new ViewParamBean[6];
        ViewParamBeanBuild txt1Build = new ViewParamBeanBuild();
        txt1Build.sequence = R.id.txt1;
        txt1Build.top = 329;
        ViewParamBeanBuild txt1Centered = txt1Build.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt1Centered.width = 810;
        // Only txt1 and txt2 pass the extra fifth argument, 0.01f, to buildText.
        beans[0] = txt1Centered.buildText(mTxtList.get(0), 155, R.color.soon8_txt1, 2, 0.01f);
        ViewParamBeanBuild txt2Build = new ViewParamBeanBuild();
        txt2Build.sequence = R.id.txt2;
        txt2Build.top = 454;
        ViewParamBeanBuild txt2Centered = txt2Build.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt2Centered.width = 810;
        beans[1] = txt2Centered.buildText(mTxtList.get(1), 155, R.color.soon8_txt2, 2, 0.01f);
        // The bar spans x 70 to 870, the same horizontal span as the image area in Soon81 to
        // Soon83. It sits at y 641 to 646, just above txt3 at top 657.
        ViewParamBeanBuild innerBuild = new ViewParamBeanBuild();
        innerBuild.top = 641;
        innerBuild.left = 70;
        innerBuild.width = 800;
        innerBuild.height = 5;
        beans[2] = innerBuild.buildView(innerView);
        ViewParamBeanBuild txt3Build = new ViewParamBeanBuild();
        txt3Build.sequence = R.id.txt3;
        ViewParamBeanBuild txt3Centered = txt3Build.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt3Centered.top = 657;
        txt3Centered.width = 800;
        // txt3 reads index 2 and txt4 reads index 3, so the order in initTxtListData decides which
        // line is the price and which is the address.
        beans[3] = txt3Centered.buildText(mTxtList.get(2), 33, R.color.soon8_txt2, 3);
        ViewParamBeanBuild txt4Build = new ViewParamBeanBuild();
        txt4Build.sequence = R.id.txt4;
        ViewParamBeanBuild txt4Centered = txt4Build.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt4Centered.top = 710;
        txt4Centered.width = 800;
        beans[4] = txt4Centered.buildText(mTxtList.get(3), 28, R.color.soon8_txt3, 3);
        // Both ALIGN_PARENT rules with no margin set put the soon8_ic view in the bottom-right
        // corner of the parent.
        ViewParamBeanBuild conterBuild = new ViewParamBeanBuild().putKey(RelativeLayout.ALIGN_PARENT_RIGHT).putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        conterBuild.width = 53;
        conterBuild.height = 53;
        beans[5] = conterBuild.buildView(conterView);
        add(beans);
    }

    @Override
    public void initTxtListData() {
        // Four entries are required because create reads get(0) through get(3).
        mTxtList.add("COMING");
        mTxtList.add("SOON");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
        mTxtList.add("123 Sample Street, Exampleville, ST 00000");
    }
}
