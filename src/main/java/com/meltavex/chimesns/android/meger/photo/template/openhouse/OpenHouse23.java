/*
 * Adds three images to the OpenHouse2 layout: a 490 square at the right edge and two images below
 * it, placed side by side with relative rules.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字右边三张图
 */
public class OpenHouse23 extends OpenHouse2 {
    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img1.width = 490;
        img1.height = 490;
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.sequence = IMG2;
        img2.putKeyValue(RelativeLayout.BELOW, IMG1);
        // With no horizontal rule, this left offset of 450 is measured from the parent's left
        // edge.
        img2.left = 450;
        img2.width = 245;
        ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
        img3.sequence = IMG3;
        // img3 takes img2's right edge as its left, here 450 + 245 = 695, and sets no size of its
        // own.
        img3.putKeyValue(RelativeLayout.BELOW, IMG1)
                .putKeyValue(RelativeLayout.RIGHT_OF, IMG2);
        add(img1.buildBlank(), img2.buildBlank(), img3.buildBlank());
    }
}
