/*
 * Adds one image at the parent's right edge for the OpenHouse3 layout, 616 wide and 560 tall, and
 * the parent adds the framed text after it.
 */
package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字下部分边框，图片一张
 */
public class OpenHouse31 extends OpenHouse3 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img1.width = 616;
        img1.height = 560;
        add(img1.buildBlank());
    }
}
