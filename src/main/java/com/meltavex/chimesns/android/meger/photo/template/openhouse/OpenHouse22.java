package com.meltavex.chimesns.android.meger.photo.template.openhouse;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

/**
 * OPEN HOUSE
 * 文字右边两张图
 */
public class OpenHouse22 extends OpenHouse2 {

    @Override
    public void createImg(Context context) {
        ViewParamBean.ViewParamBeanBuild img1 = new ViewParamBean.ViewParamBeanBuild();
        img1.setSquence(IMG1);
        img1.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img1.setWidth(490);
        img1.setHeight(490);
        ViewParamBean.ViewParamBeanBuild img2 = new ViewParamBean.ViewParamBeanBuild();
        img2.setSquence(IMG2);
        // img2 starts at 490, exactly where img1 ends, and runs to 800 at the same right edge.
        img2.setTop(490);
        img2.putKey(RelativeLayout.ALIGN_PARENT_RIGHT);
        img2.setWidth(490);
        img2.setHeight(310);
        add(img1.buildBlank(), img2.buildBlank());
    }
}
