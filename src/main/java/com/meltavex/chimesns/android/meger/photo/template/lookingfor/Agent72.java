/*
 * Describes two images stacked vertically by giving each its own builder with an id and a height,
 * then handing both built params to add in a single call.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 两张上下结构
 */
public class Agent72 extends Agent7{

    @Override
    public void createImg(Context context) {
        //img1 上
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild1 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild1.sequence = IMG1;
        viewParamBeanBuild1.height = 394;

        //img2 下
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild2 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild2.sequence = IMG2;
        // BELOW ties img2's top to img1's bottom, so with both 394 tall the pair spans 788 in
        // height.
        viewParamBeanBuild2.putKeyValue(RelativeLayout.BELOW, IMG1);
        viewParamBeanBuild2.height = 394;

        add(viewParamBeanBuild1.buildBlank()
                ,viewParamBeanBuild2.buildBlank());
    }
}
