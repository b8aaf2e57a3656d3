/*
 * Three-image variant of Soon3. createImg puts IMG1, 394 high with no width set, across the top.
 * Beneath it sits a row of IMG2, 546 wide, and IMG3, 395 wide, to its right, so the lower row
 * spans 546 + 395 = 941.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon33 extends Soon3 {

    @Override
    public void createImg(Context context) {
        // 图片数据
        ViewParamBean[] beans = new ViewParamBean[3];
        ViewParamBean.ViewParamBeanBuild img1Build = new ViewParamBean.ViewParamBeanBuild();
        img1Build.sequence = IMG1;
        img1Build.height = 394;
        beans[0] = img1Build.buildBlank();

        ViewParamBean.ViewParamBeanBuild img2Build = new ViewParamBean.ViewParamBeanBuild();
        img2Build.sequence = IMG2;
        // Only a vertical rule, so IMG2 has no horizontal anchor and begins the lower row.
        img2Build = img2Build.putKeyValue(RelativeLayout.BELOW, IMG1);
        img2Build.width = 546;
        img2Build.height = 394;
        beans[1] = img2Build.buildBlank();

        ViewParamBean.ViewParamBeanBuild img3Build = new ViewParamBean.ViewParamBeanBuild();
        img3Build.sequence = IMG3;
        // Two rules: BELOW IMG1 picks the row and RIGHT_OF IMG2 the column, so IMG3 relies on both
        // earlier slots keeping their sequence values.
        img3Build = img3Build.putKeyValue(RelativeLayout.BELOW, IMG1)
                .putKeyValue(RelativeLayout.RIGHT_OF, IMG2);
        img3Build.width = 395;
        img3Build.height = 394;
        beans[2] = img3Build.buildBlank();

        add(beans);
    }
}
