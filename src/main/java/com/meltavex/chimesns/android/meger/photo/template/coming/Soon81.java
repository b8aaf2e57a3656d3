/*
 * Supplies Soon8 with one 800 by 432 image slot at (70, 40). The slot is clipped to a path with
 * corner radius 10 and gets soon8_img_foreground as its opacity value.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon81 extends Soon8 {
    @Override
    public void createImg(Context context) {
        Path p1=new Path();
        // The path is in the slot's own coordinates, from (0, 0) to its width and height, so it
        // has to change whenever img1.width or img1.height change.
        p1.addRoundRect(0, 0, 800, 432, 10, 10, Path.Direction.CW);
        ViewParamBean[] beans = new ViewParamBean[1];
        ViewParamBeanBuild img1 = new ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.width = 800;
        img1.height = 432;
        img1.top = 40;
        img1.left = 70;
        img1.path = p1;
        img1.opacity = R.drawable.soon8_img_foreground;
        beans[0] = img1.buildBlank();
        add(beans);
    }
}
