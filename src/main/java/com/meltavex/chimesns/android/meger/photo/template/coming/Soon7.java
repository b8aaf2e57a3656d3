/*
 * Builds a left-aligned "coming soon" poster. The subclass's createImg adds the image slots first.
 * create then adds five overlay beans in one add call: a translucent full cover, a yellow bar near
 * the top, and three text blocks from mTxtList that are positioned by left margins instead of
 * centring. initTxtListData provides the three strings that create reads at indexes 0 to 2.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;
import com.meltavex.chimesns.android.meger.photo.template.Template;

public abstract class Soon7 extends Template {

    @Override
    public void create(Context context){
        createImg(context);
        View hole=new View(context);
        hole.setBackgroundColor(0x80070E1B);//深色透明
        View rect=new View(context);
        rect.setBackgroundColor(0xFFFCC048);//黄
        ViewParamBean[] beans = new ViewParamBean[5];
        beans[0] = new ViewParamBeanBuild().buildView(hole);
        // The yellow bar spans x 58 to 690 and y 147 to 239. txt2 (x 81 to 667, top 179) lies
        // inside it, and txt1 starts at top 227, 12 above the bar's bottom edge.
        ViewParamBeanBuild rectBuild = new ViewParamBeanBuild();
        rectBuild.width = 632;
        rectBuild.height = 92;
        rectBuild.left = 58;
        rectBuild.top = 147;
        beans[1] = rectBuild.buildView(rect);
        ViewParamBeanBuild txt1Build = new ViewParamBeanBuild();
        txt1Build.sequence = R.id.txt1;
        txt1Build.top = 227;
        txt1Build.left = 58;
        txt1Build.width = 725;
        txt1Build.lineSpacing = 0.87F;
        // List.get throws unless mTxtList already holds at least three entries when create runs.
        beans[2] = txt1Build.buildText(mTxtList.get(0), 158, R.color.white, 4);
        ViewParamBeanBuild txt2Build = new ViewParamBeanBuild();
        txt2Build.sequence = R.id.txt2;
        txt2Build.top = 179;
        txt2Build.left = 81;
        txt2Build.width = 586;
        beans[3] = txt2Build.buildText(mTxtList.get(1), 26, R.color.white, 2);
        ViewParamBeanBuild txt3Build = new ViewParamBeanBuild();
        txt3Build.sequence = R.id.txt3;
        // txt1 and txt3 share left 58 with the yellow bar, so these three left edges line up.
        txt3Build.top = 564;
        txt3Build.left = 58;
        txt3Build.width = 660;
        beans[4] = txt3Build.buildText(mTxtList.get(2), 28, R.color.white, 2);
        add(beans);
    }

    @Override
    public void initTxtListData() {
        // The order is fixed by create: index 0 is the large headline, 1 is the line inside the
        // yellow bar, and 2 is the line at top 564.
        mTxtList.add("COMING SOON");
        mTxtList.add("123 Sample Street, Exampleville, ST 00000");
        mTxtList.add("$ 305,000 | 3 BEDS | 2 BATHS | 1,059 SQFT");
    }
}
