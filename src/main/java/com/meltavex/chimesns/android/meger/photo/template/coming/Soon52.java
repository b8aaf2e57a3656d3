/*
 * Two-image variant of Soon5: createImg stacks IMG1 above IMG2, each 394 high and with no width,
 * and passes both to add in one array.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;

public class Soon52 extends Soon5 {

    @Override
    public void createImg(Context context) {
        // 图片数据
        ViewParamBean[] beans = new ViewParamBean[2];
        ViewParamBean.ViewParamBeanBuild img1Build = new ViewParamBean.ViewParamBeanBuild();
        img1Build.sequence = IMG1;
        img1Build.height = 394;
        beans[0] = img1Build.buildBlank();

        ViewParamBean.ViewParamBeanBuild img2Build = new ViewParamBean.ViewParamBeanBuild();
        img2Build.sequence = IMG2;
        // BELOW names IMG1, the value img1Build.sequence carries; together the slots span 394 +
        // 394 = 788 in height.
        img2Build = img2Build.putKeyValue(RelativeLayout.BELOW, IMG1);
        img2Build.height = 394;
        beans[1] = img2Build.buildBlank();

        add(beans);
    }
}
