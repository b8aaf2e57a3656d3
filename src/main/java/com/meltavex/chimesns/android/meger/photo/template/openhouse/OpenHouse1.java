/*
 * Base for open-house layouts with three centered text lines above the pictures: create builds
 * text params from the first three mTxtList entries, adds them, then calls createImg so each
 * subclass adds its image slots. initTxtListData supplies the default text, and the list must hold
 * at least three entries before create runs.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.template.Template;

/**
 * OPEN HOUSE
 * 上部分文字内容
 */
public abstract class OpenHouse1 extends Template {

    @Override
    public void create(Context context) {
        ViewParamBean.ViewParamBeanBuild txt1 = new ViewParamBean.ViewParamBeanBuild();
        txt1.sequence = R.id.txt1;
        // Text tops are 43, 162 and 221, and the subclasses start their images at 298, below the
        // last line.
        txt1.top = 43;
        txt1.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt1.left = 100;
        txt1.right = 100;
        txt1.layerIndex = 17;
        ViewParamBean.ViewParamBeanBuild txt2 = new ViewParamBean.ViewParamBeanBuild();
        txt2.sequence = R.id.txt2;
        txt2.top = 162;
        txt2.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt2.width = 740;
        txt2.layerIndex = 17;
        ViewParamBean.ViewParamBeanBuild txt3 = new ViewParamBean.ViewParamBeanBuild();
        txt3.sequence = R.id.txt3;
        txt3.top = 221;
        txt3.putKey(RelativeLayout.CENTER_HORIZONTAL);
        txt3.left = 100;
        txt3.right = 100;
        txt3.layerIndex = 17;
        add(txt1.buildText(mTxtList.get(0), 72, R.color.black, 1, 0.1f)
                , txt2.buildText(mTxtList.get(1), 36, R.color.black, 3)
                , txt3.buildText(mTxtList.get(2), 30, R.color.black, 3));
        // Runs after the text is added, so image params are added after the text params.
        createImg(context);
    }

    @Override
    public void initTxtListData() {
        mTxtList.add("OPEN HOUSE");
        mTxtList.add("THU, APRIL 22, 12:00 PM - 3:00 PM");
        mTxtList.add("100 Example Ave, Sampletown, CA 00000");
    }
}
