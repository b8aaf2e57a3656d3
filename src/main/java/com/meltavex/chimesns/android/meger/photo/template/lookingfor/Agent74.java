/*
 * Describes a four-image layout with one image on top and a row of three chained left to right
 * along the parent's bottom edge, each built from its own builder and added together.
 */
package com.meltavex.chimesns.android.meger.photo.template.lookingfor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * 四张的展示方式
 */
public class Agent74 extends Agent7{
    @Override
    public void createImg(Context context) {
        //img1
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild1 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild1.sequence = IMG1;
        viewParamBeanBuild1.height = 394;

        //img2
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild2 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild2.sequence = IMG2;
        viewParamBeanBuild2.putKey(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewParamBeanBuild2.width = 314;
        viewParamBeanBuild2.height = 394;

        //img3
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild3 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild3.sequence = IMG3;
        // RIGHT_OF chains each bottom image to the one before it: IMG3 follows IMG2 and IMG4
        // follows IMG3, so changing these ids changes the row order.
        viewParamBeanBuild3.putKey(RelativeLayout.ALIGN_PARENT_BOTTOM)
                .putKeyValue(RelativeLayout.RIGHT_OF, IMG2);
        // The middle slot is one narrower, so the row width is 314 + 313 + 314 = 941.
        viewParamBeanBuild3.width = 313;
        viewParamBeanBuild3.height = 394;

        //img4
        ViewParamBean.ViewParamBeanBuild viewParamBeanBuild4 = new ViewParamBean.ViewParamBeanBuild();
        viewParamBeanBuild4.sequence = IMG4;
        viewParamBeanBuild4.putKey(RelativeLayout.ALIGN_PARENT_BOTTOM)
                .putKeyValue(RelativeLayout.RIGHT_OF, IMG3);
        viewParamBeanBuild4.width = 314;
        viewParamBeanBuild4.height = 394;

        // All four params go to add in one call, in slot order.
        add(viewParamBeanBuild1.buildBlank()
                ,viewParamBeanBuild2.buildBlank()
                ,viewParamBeanBuild3.buildBlank()
                ,viewParamBeanBuild4.buildBlank());
    }
}
