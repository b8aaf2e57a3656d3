/*
 * Supplies Soon8 with two side-by-side image slots, 550 and 240 wide, each 432 high at top 40.
 * Each slot is clipped to its own rounded path and given soon8_img_foreground.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon82 extends Soon8 {
    @Override
    public void createImg(Context context) {
        Path p1=new Path();
        Path p2=new Path();
        // Radius pairs are ordered top-left, top-right, bottom-right, bottom-left. The left slot
        // gets 10 on its outer left corners and 5 on its inner ones, and radius_right mirrors that
        // for the right slot.
        float[] radius_left={10, 10, 5, 5, 5, 5, 10, 10};
        float[] radius_right={5 ,5, 10, 10, 10, 10, 5 ,5};
        p1.addRoundRect(0, 0, 550, 432, radius_left, Path.Direction.CW);
        p2.addRoundRect(0, 0, 240, 432, radius_right, Path.Direction.CW);
        ViewParamBean[] beans = new ViewParamBean[2];
        ViewParamBeanBuild img1 = new ViewParamBeanBuild();
        img1.sequence = IMG1;
        img1.width = 550;
        img1.height = 432;
        img1.top = 40;
        img1.left = 70;
        img1.path = p1;
        img1.opacity = R.drawable.soon8_img_foreground;
        beans[0] = img1.buildBlank();
        ViewParamBeanBuild img2 = new ViewParamBeanBuild();
        img2.sequence = IMG2;
        img2.width = 240;
        img2.height = 432;
        img2.top = 40;
        // Left 630 leaves a 10 gap after img1's right edge at 70 + 550 = 620, and 630 + 240 = 870
        // matches Soon81's right edge.
        img2.left = 630;
        img2.path = p2;
        img2.opacity = R.drawable.soon8_img_foreground;
        beans[1] = img2.buildBlank();
        add(beans);
    }
}
