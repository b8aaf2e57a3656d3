/*
 * Describes a three-image layout with one image on top and two side by side along the parent's
 * bottom edge, each built from its own builder and passed together to add.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 三张的样式
 */
public class Agent73 extends Agent7{
    @Override
    public void createImg(Context context) {
        //img1
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild1 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild1.sequence = IMG1;
        viewParamBeanBuild1.height = 394;

        //img2
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild2 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild2.sequence = IMG2;
        // Bottom alignment, not BELOW, puts this row at the parent's lower edge, so its position
        // depends on the parent's height rather than on IMG1.
        viewParamBeanBuild2.putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewParamBeanBuild2.width = 470;
        viewParamBeanBuild2.height = 394;

        //img3
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild3 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild3.sequence = IMG3;
        // IMG3 sits at the bottom to the right of IMG2, so the bottom row spans 470 + 470 = 940 in
        // width.
        viewParamBeanBuild3.putKey(RelativeLayout.ALIGN_PARENT_BOTTOM)
                .putKeyValue(RelativeLayout.RIGHT_OF, IMG2);
        viewParamBeanBuild3.width = 470;
        viewParamBeanBuild3.height = 394;

        add(viewParamBeanBuild1.buildBlank()
                ,viewParamBeanBuild2.buildBlank()
                ,viewParamBeanBuild3.buildBlank());
    }
}
