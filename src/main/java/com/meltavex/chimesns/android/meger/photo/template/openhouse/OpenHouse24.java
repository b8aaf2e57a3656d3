/*
 * Adds four images to the OpenHouse2 layout: two strips stacked at the right edge, then two side
 * by side beneath them, each placed by relative rules rather than absolute tops.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字右边四张图
 */
public class OpenHouse24 extends OpenHouse2 {
    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img1.width = 490;
        img1.height = 245;
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.sequence = IMG2;
        img2.putKey(RelativeLayout.ALIGN_PARENT_RIGHT)
                .putKeyValue(RelativeLayout.BELOW, IMG1);
        img2.width = 490;
        img2.height = 245;
        ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
        img3.sequence = IMG3;
        img3.putKeyValue(RelativeLayout.BELOW, IMG2);
        img3.left = 450;
        img3.width = 245;
        ViewParamBean.ViewParamBeanBuild img4 = new ViewParamBean.ViewParamBeanBuild();
        img4.sequence = IMG4;
        // Both depend on IMG2 for their vertical position, and img4 follows img3, whose right edge
        // is 450 + 245 = 695.
        img4.putKeyValue(RelativeLayout.BELOW, IMG2)
                .putKeyValue(RelativeLayout.RIGHT_OF, IMG3);
        add(img1.buildBlank()
                , img2.buildBlank()
                , img3.buildBlank()
                , img4.buildBlank());
    }
}
