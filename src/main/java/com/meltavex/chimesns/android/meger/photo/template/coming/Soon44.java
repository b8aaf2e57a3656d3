/*
 * Four-image variant of Soon4: createImg lays out a two-by-two grid with mirrored rows. The top
 * row holds a narrow 394 slot, then a wide 546 slot. The lower row holds a wide 546 slot, then a
 * narrow 395 slot. Later slots anchor on earlier ones through BELOW and RIGHT_OF.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon44 extends Soon4 {

    @Override
    public void createImg(Context context) {
        // 图片数据
        ViewParamBean[] beans = new ViewParamBean[4];
        ViewParamBean.ViewParamBeanBuild img1Build = new ViewParamBean.ViewParamBeanBuild();
        img1Build.sequence = IMG1;
        img1Build.width = 394;
        img1Build.height = 394;
        beans[0] = img1Build.buildBlank();

        ViewParamBean.ViewParamBeanBuild img2Build = new ViewParamBean.ViewParamBeanBuild();
        img2Build.sequence = IMG2;
        // RIGHT_OF only, so IMG2 sits in IMG1's row; the top row totals 394 + 546 = 940.
        img2Build = img2Build.putKeyValue(RelativeLayout.RIGHT_OF, IMG1);
        img2Build.width = 546;
        img2Build.height = 394;
        beans[1] = img2Build.buildBlank();

        ViewParamBean.ViewParamBeanBuild img3Build = new ViewParamBean.ViewParamBeanBuild();
        img3Build.sequence = IMG3;
        // IMG3 has only BELOW IMG1 and no horizontal rule, and is 546 wide against IMG1's 394.
        img3Build = img3Build.putKeyValue(RelativeLayout.BELOW, IMG1);
        img3Build.width = 546;
        img3Build.height = 395;
        beans[2] = img3Build.buildBlank();

        ViewParamBean.ViewParamBeanBuild img4Build = new ViewParamBean.ViewParamBeanBuild();
        img4Build.sequence = IMG4;
        // IMG4 gets its row from IMG1 and its column from IMG3, so it follows the wide IMG3; the
        // lower row totals 546 + 395 = 941.
        img4Build = img4Build.putKeyValue(RelativeLayout.BELOW, IMG1)
                .putKeyValue(RelativeLayout.RIGHT_OF, IMG3);
        img4Build.width = 395;
        img4Build.height = 394;
        beans[3] = img4Build.buildBlank();

        add(beans);
    }
}
