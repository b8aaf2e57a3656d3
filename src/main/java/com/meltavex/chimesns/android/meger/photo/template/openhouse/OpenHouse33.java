/*
 * Adds three images to the OpenHouse3 layout: one 616 wide strip at the right edge and two
 * half-width images below it, placed by absolute offsets.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字下部分边框，图片三张
 */
public class OpenHouse33 extends OpenHouse3 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img1.width = 616;
        img1.height = 277;
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.sequence = IMG2;
        img2.top = 283;
        img2.left = 324;
        img2.width = 305;
        img2.height = 277;
        ViewParamBean.ViewParamBeanBuild img3 = new ViewParamBean.ViewParamBeanBuild();
        img3.sequence = IMG3;
        img3.top = 283;
        // img2 runs 324 to 629, a 6 gap follows, and img3 runs 635 to 940, while this row starts
        // at 283, 6 under img1.
        img3.left = 635;
        img3.width = 305;
        img3.height = 277;
        add(img1.buildBlank()
                , img2.buildBlank()
                , img3.buildBlank());
    }
}
