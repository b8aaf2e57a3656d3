/*
 * Supplies Soon8 with three image slots: a 550 by 432 slot on the left and two 240 by 211 slots
 * stacked on the right. Each slot is clipped to a rounded path whose 10 radii fall only on the
 * outer corners of the whole group, while every inner corner gets 5. All three slots use
 * soon8_img_foreground.
 */
package com.meltavex.chimesns.android.meger.photo.template.coming;

import android.content.Context;
import android.graphics.Path;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean;
import com.meltavex.chimesns.android.meger.photo.bean.ViewParamBean.ViewParamBeanBuild;

public class Soon83 extends Soon8 {
    @Override
    public void createImg(Context context) {
        Path p1=new Path();
        Path p2=new Path();
        Path p3=new Path();
        float[] radius_left={10, 10, 5, 5, 5, 5, 10, 10};
        p1.addRoundRect(0, 0, 550, 432, radius_left, Path.Direction.CW);
        // With pairs ordered top-left, top-right, bottom-right, bottom-left, radius_right_up
        // rounds only the top-right corner at 10, and radius_right_bottom rounds only the
        // bottom-right corner.
        float[] radius_right_up={5 ,5, 10, 10, 5, 5, 5, 5};
        p2.addRoundRect(0, 0, 240, 211, radius_right_up, Path.Direction.CW);
        float[] radius_right_bottom={5 ,5, 5, 5, 10, 10, 5, 5};
        p3.addRoundRect(0, 0, 240, 211, radius_right_bottom, Path.Direction.CW);
        ViewParamBean[] beans = new ViewParamBean[3];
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
        img2.height = 211;
        img2.top = 40;
        // Left 630 leaves the same 10 gap after img1 (70 + 550 = 620) as in Soon82.
        img2.left = 630;
        img2.path = p2;
        img2.opacity = R.drawable.soon8_img_foreground;
        beans[1] = img2.buildBlank();
        ViewParamBeanBuild img3 = new ViewParamBeanBuild();
        img3.sequence = IMG3;
        img3.width = 240;
        img3.height = 211;
        // Top 261 is img2's bottom (40 + 211 = 251) plus a 10 gap. 261 + 211 = 472 equals img1's
        // bottom at 40 + 432.
        img3.top = 261;
        img3.left = 630;
        img3.path = p3;
        img3.opacity = R.drawable.soon8_img_foreground;
        beans[2] = img3.buildBlank();
        add(beans);
    }
}
